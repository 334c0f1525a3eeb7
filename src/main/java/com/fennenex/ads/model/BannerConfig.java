package com.fennenex.ads.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner occurrence per screen, as sent in the "banners" block of the ads configuration.
 */
public class BannerConfig {

    private final Map<String, Float> ocurrency;

    private BannerConfig(Map<String, Float> ocurrency) {
        this.ocurrency = ocurrency;
    }

    /**
     * A null map (key missing in the server reply) gives a configuration with no banner screens.
     */
    public static BannerConfig newInstance(Map<String, Float> bannersOcurrency) {
        return new BannerConfig(bannersOcurrency != null ? new HashMap<>(bannersOcurrency) : new HashMap<String, Float>());
    }
}
