/*
 * Gift bonus holding an integer cost, read from cantidad with coste accepted as an alternate key.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TropheyCurrencyGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 3395286910288767526L;

    @Expose
    @SerializedName(value = "cantidad", alternate = "coste")
    private int cost;

    public int getCost() {
        return cost;
    }
}
