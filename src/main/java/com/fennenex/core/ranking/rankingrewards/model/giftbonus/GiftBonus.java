package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A prize or a cost as the server sends it; "tipo" picks the subclass (see GiftBonusDataGson) and
 * is kept here as the GiftBonusType.
 */
public abstract class GiftBonus implements Serializable {
    private static final long serialVersionUID = -2480375326195013364L;

    @Expose
    @SerializedName("tipo")
    protected GiftBonusType type;

    public GiftBonusType getType() {
        return type;
    }
}
