package com.fennenex.ads.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial occurrence per action, as sent in the "interstitials" block of the ads
 * configuration.
 */
public class InterstitialConfig {

    private final Map<String, Float> ocurrency;

    private InterstitialConfig(Map<String, Float> ocurrency) {
        this.ocurrency = ocurrency;
    }

    /**
     * A null map (key missing in the server reply) gives a configuration with no interstitial
     * actions.
     */
    public static InterstitialConfig newInstance(Map<String, Float> interstitialsOcurrency) {
        return new InterstitialConfig(interstitialsOcurrency != null ? new HashMap<>(interstitialsOcurrency) : new HashMap<String, Float>());
    }
}
