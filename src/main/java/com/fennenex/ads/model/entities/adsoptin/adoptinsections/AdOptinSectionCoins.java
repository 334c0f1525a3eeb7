package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the free-coins video: the coins granted per video ("extra_coins").
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionCoins extends AdOptinSection
{
    private static final long serialVersionUID = 3741603982383516983L;

    @Expose
    @SerializedName("extra_coins")
    private int extraCoins;

    public int getExtraCoins()
    {
        return extraCoins;
    }
}
