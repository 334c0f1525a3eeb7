/*
 * Gift bonus holding an integer number of renewal days, read from cantidad with coste accepted as
 * an alternate key.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewalsDaysGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 4508242717224106702L;

    @Expose
    @SerializedName(value = "cantidad", alternate = "coste")
    private int amount;

    public int getAmount() {
        return amount;
    }
}
