package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offer section of the tournament reward video: the extra matches added to the reward
 * equipment ("extra_bonus").
 * A missing key leaves its value at 0.
 */
public class AdOptinSectionTournaments extends AdOptinSection
{
    private static final long serialVersionUID = 968196408185819179L;

    @Expose
    @SerializedName("extra_bonus")
    private int extraBonus;

    public int getExtraBonus()
    {
        return extraBonus;
    }
}
