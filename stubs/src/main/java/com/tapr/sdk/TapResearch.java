// Stand-in for the TapResearch survey SDK (com.tapr.sdk), which no registry serves here. Surveys
// are not rebuilt: every placement it hands out reports no survey wall available.
package com.tapr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapResearch {

    private static final TapResearch INSTANCE = new TapResearch();

    private volatile String apiToken;
    private volatile String uniqueUserIdentifier;
    private volatile boolean debugMode;

    private TapResearch() {
    }

    public static void configure(String apiToken, Context context) {
        INSTANCE.apiToken = apiToken;
    }

    public static TapResearch getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setUniqueUserIdentifier(String uniqueUserIdentifier) {
        this.uniqueUserIdentifier = uniqueUserIdentifier;
    }

    public void initPlacement(String placementIdentifier, final PlacementListener listener) {
        if (listener != null) {
            final TRPlacement placement = new TRPlacement(placementIdentifier);
            // Answered later on the main thread, as a real placement request would be.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPlacementReady(placement));
        }
    }
}
