/*
 * Gift bonus for unrecognized kinds; it sets the type to UNKNOWN and getType always reports
 * UNKNOWN.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

public class UnknownGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 6267171674450299534L;

    public UnknownGiftBonus() {
        type = GiftBonusType.UNKNOWN;
    }

    @Override
    public GiftBonusType getType() {
        return GiftBonusType.UNKNOWN;
    }
}
