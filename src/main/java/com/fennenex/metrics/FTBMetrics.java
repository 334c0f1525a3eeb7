package com.fennenex.metrics;

import android.content.Context;

import com.fennenex.tools.Functions;
import com.gameanalytics.sdk.GameAnalytics;

/**
 * Game metrics that are not configured by the server.
 */
public class FTBMetrics {

    private FTBMetrics() {
    }

    /**
     * Records that the user entered a section, identified by its access id (e.g. 1008 for the
     * free agents auction, 1009 for the direct purchase), as an analytics design event.
     */
    public static void sendAccede(Context context, int accessId) {
        String eventId = String.format("accede:%s", accessId);
        Functions.myLog("FTBMetrics", eventId);
        GameAnalytics.addDesignEvent(eventId);
    }
}
