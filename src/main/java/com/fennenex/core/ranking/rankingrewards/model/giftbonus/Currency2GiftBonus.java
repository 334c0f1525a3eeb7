/*
 * Gift bonus with an integer cost, read from cantidad or the alternate key coste, plus an integer
 * from macro_id exposed through getMacroId.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Currency2GiftBonus extends GiftBonus {
    private static final long serialVersionUID = 3638502649847858988L;

    @Expose
    @SerializedName(value = "cantidad", alternate = "coste")
    private int cost;

    @Expose
    @SerializedName("macro_id")
    private int macroId;

    public int getCost() {
        return cost;
    }

    public int getMacroId() {
        return macroId;
    }
}
