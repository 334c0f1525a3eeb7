package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the jobs video. Percents are fractions (0.2 = 20%); renewal days are a
 * fixed number of extra days.
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionJobs extends AdOptinSection
{
    private static final long serialVersionUID = 2080241222855773941L;

    @Expose
    @SerializedName("extra_bonus_pct")
    private float extraBonusPercent;

    @Expose
    @SerializedName("extra_cash_pct")
    private float extraCashPercent;

    @Expose
    @SerializedName("extra_renewals_days")
    private int extraRenewalsDays;

    @Expose
    @SerializedName("save_time_pct")
    private float saveTimePercent;

    public float getExtraBonusPercent()
    {
        return extraBonusPercent;
    }

    public float getExtraCashPercent()
    {
        return extraCashPercent;
    }

    public int getExtraRenewalsDays()
    {
        return extraRenewalsDays;
    }

    public float getSaveTimePercent()
    {
        return saveTimePercent;
    }
}
