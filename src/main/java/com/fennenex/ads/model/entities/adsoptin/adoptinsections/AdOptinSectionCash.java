package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the free-cash video: the cash granted per video ("extra_cash").
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionCash extends AdOptinSection
{
    private static final long serialVersionUID = 8842514861359412280L;

    @Expose
    @SerializedName("extra_cash")
    private int extraCash;

    public int getExtraCash()
    {
        return extraCash;
    }
}
