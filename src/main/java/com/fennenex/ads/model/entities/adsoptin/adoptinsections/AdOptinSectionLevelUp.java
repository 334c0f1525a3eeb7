/*
 * Subtype of AdOptinSection holding one float that Gson reads from the "extra_coins_pct" JSON key;
 * getExtraCoinsPercent returns it unchanged, and it stays 0 when the key is absent.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionLevelUp extends AdOptinSection
{
    private static final long serialVersionUID = 8568366784641666861L;

    @Expose
    @SerializedName("extra_coins_pct")
    private float extraCoinsPercent;

    public float getExtraCoinsPercent()
    {
        return extraCoinsPercent;
    }
}
