// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk), which no registry serves here.
// Analytics is not rebuilt: events are written to android.util.Log once initialize() has run and
// are never sent anywhere.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {

    private static final String TAG = "GameAnalytics";
    private static volatile String build;
    private static volatile boolean initialized;

    private GameAnalytics() {
    }

    public static void configureBuild(String buildVersion) {
        build = buildVersion;
    }

    /**
     * The activity and both keys are ignored here, while the GameAnalytics SDK uses the keys to
     * identify the game to its servers.
     */
    public static void initialize(Activity activity, String gameKey, String secretKey) {
        initialized = true;
    }

    public static void addDesignEvent(String eventId) {
        event("design " + eventId);
    }

    public static void addDesignEvent(String eventId, double value) {
        event("design " + eventId + " = " + value);
    }

    public static void addDesignEvent(String eventId, String value) {
        event("design " + eventId + " = " + value);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String progression01) {
        event("progression " + status + " " + progression01);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02) {
        event("progression " + status + " " + progression01 + ":" + progression02);
    }

    public static void addErrorEvent(GAErrorSeverity severity, String message) {
        event("error " + severity + " " + message);
    }

    /**
     * Item type, cart type, receipt and signature are dropped here, while the GameAnalytics SDK
     * sends them with the event.
     */
    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId,
                                        String cartType, String receipt, String store, String signature) {
        event("business " + amount + " " + currency + " " + itemId + " (" + store + ")");
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
        event("ad " + action + " " + type + " " + sdkName + " " + placement);
    }

    public static void addImpressionEvent(String adNetworkName, String adNetworkVersion, String impressionData, String placement) {
        event("impression " + adNetworkName + " " + placement);
    }

    private static void event(String description) {
        if (initialized) {
            Log.d(TAG, "[" + build + "] " + description);
        }
    }
}
