package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the daily bonus video. The bonus percent is a fraction of the matches
 * (0.5 = half as many again); coins, cash and renewal days are fixed extras.
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionDailyBonus extends AdOptinSection
{
    private static final long serialVersionUID = 8490539026135319669L;

    @Expose
    @SerializedName("extra_bonus_pct")
    private float extraBonusPercent;

    @Expose
    @SerializedName("extra_coins")
    private int extraCoins;

    @Expose
    @SerializedName("extra_cash")
    private int extraCash;

    @Expose
    @SerializedName("extra_renewals_days")
    private int extraRenewalsDays;

    public float getExtraBonusPercent()
    {
        return extraBonusPercent;
    }

    public int getExtraCoins()
    {
        return extraCoins;
    }

    public int getExtraCash()
    {
        return extraCash;
    }

    public int getExtraRenewalsDays()
    {
        return extraRenewalsDays;
    }
}
