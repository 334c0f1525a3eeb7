/*
 * Lists the gift bonus kinds with their numeric ids. Each SerializedName lets Gson map the id
 * string to its constant, and getType maps an int id back to a constant.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum GiftBonusType {
    /**
     * Has no SerializedName, so Gson matches it only by the name UNKNOWN.
     */
    UNKNOWN(0),
    @Expose
    @SerializedName("1")
    COINS(1),
    @Expose
    @SerializedName("2")
    CASH(2),
    @Expose
    @SerializedName("4")
    EQUIPMENT(4),
    @Expose
    @SerializedName("8")
    SPECIAL (8),
    @Expose
    @SerializedName("9")
    PLAYER(9),
    @Expose
    @SerializedName("16")
    RENEWALS_DAYS(16),
    @Expose
    @SerializedName("901")
    CURRENCY_1(901),
    @Expose
    @SerializedName("902")
    CURRENCY_2(902),
    @Expose
    @SerializedName("903")
    TROPHEY_CURRENCY(903);

    private final int value;

    GiftBonusType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(); an id with no constant, such as 3, returns UNKNOWN.
     */
    public static GiftBonusType getType(int id) {
        for (GiftBonusType giftBonusType : GiftBonusType.values()) {
            if (giftBonusType.getId() == id)
                return giftBonusType;
        }
        return UNKNOWN;
    }

    public int getId() {
        return value;
    }
}
