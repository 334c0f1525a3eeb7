package com.fennenex.busevents.home;

import org.json.JSONObject;

/**
 * Posted when the daily bonus screen closes. daily is the updated "daily" block, or null when
 * there is nothing to write back into Home's cached data.
 */
public class OnDailyBonusClosed {

    private JSONObject daily;

    public OnDailyBonusClosed(JSONObject daily) {
        this.daily = daily;
    }

    public JSONObject getDaily() {
        return daily;
    }
}
