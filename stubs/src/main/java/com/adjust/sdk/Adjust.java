// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry serves here.
// Attribution is not rebuilt: the configuration and the global callback parameters are kept in
// memory, tracked events go nowhere, and no listener is ever called because no attribution,
// session or event answer ever arrives.
package com.adjust.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Adjust {

    private static final Map<String, String> globalCallbackParameters = new ConcurrentHashMap<>();
    private static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        if (key != null && value != null) {
            globalCallbackParameters.put(key, value);
        }
    }

    public static void removeGlobalCallbackParameter(String key) {
        if (key != null) {
            globalCallbackParameters.remove(key);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        // No attribution service: the event is dropped.
    }

    public static void onResume() {
        // No session tracking without an attribution service.
    }

    public static void onPause() {
        // No session tracking without an attribution service.
    }
}
