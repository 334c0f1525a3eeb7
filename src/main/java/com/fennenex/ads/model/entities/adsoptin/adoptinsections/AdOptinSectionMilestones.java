package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the milestone video. extraCashPTC is a whole-number factor applied to the
 * milestone cash, and extraCash caps the bonus shown for later milestones.
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionMilestones extends AdOptinSection
{
    private static final long serialVersionUID = 5475270654777870840L;

    @Expose
    @SerializedName("extra_cash_ptc")
    private int extraCashPTC;

    @Expose
    @SerializedName("extra_cash")
    private int extraCash;

    public int getExtraCashPTC()
    {
        return extraCashPTC;
    }

    public int getExtraCash()
    {
        return extraCash;
    }
}
