/*
 * Subtype of AdOptinSection that adds one int, filled by Gson from the "extra_daily_tickets" JSON
 * key and returned as is by getDailyTickets.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionDailyEventsTickets extends AdOptinSection
{
    private static final long serialVersionUID = 7095717555681307685L;

    @Expose
    @SerializedName("extra_daily_tickets")
    private int dailyTickets;

    public int getDailyTickets()
    {
        return dailyTickets;
    }
}
