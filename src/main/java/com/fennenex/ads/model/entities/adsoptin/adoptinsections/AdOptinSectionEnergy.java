package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the free-energy video: the energy granted per video ("extra_energy").
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionEnergy extends AdOptinSection
{
    private static final long serialVersionUID = 545363681616962640L;

    @Expose
    @SerializedName("extra_energy")
    private int extraEnergy;

    public int getExtraEnergy()
    {
        return extraEnergy;
    }
}
