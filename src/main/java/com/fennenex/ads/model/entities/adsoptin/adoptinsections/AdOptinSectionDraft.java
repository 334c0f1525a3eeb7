package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the draft video: the coins taken off a negotiation ("coins_discount").
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionDraft extends AdOptinSection
{
    private static final long serialVersionUID = 7674918311415852851L;

    @Expose
    @SerializedName("coins_discount")
    private int coinsDiscount;

    public int getCoinsDiscount()
    {
        return coinsDiscount;
    }
}
