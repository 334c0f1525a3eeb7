/*
 * Subtype of AdOptinSection holding one float that Gson reads from the "save_time_pct" JSON key
 * and that getSaveTimePercent returns unchanged.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionImprovePlayer extends AdOptinSection
{
    @Expose
    @SerializedName("save_time_pct")
    private float saveTimePercent;

    public float getSaveTimePercent()
    {
        return saveTimePercent;
    }
}
