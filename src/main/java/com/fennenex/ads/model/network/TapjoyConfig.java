package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TapjoyEntity;

/**
 * Tapjoy settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled.
 */
public class TapjoyConfig {
    private boolean isEnable;
    private String key = "";

    private TapjoyConfig() {
    }

    public static TapjoyConfig newInstance(TapjoyEntity entity) {
        TapjoyConfig config = new TapjoyConfig();
        if (entity != null) {
            config.isEnable = entity.isEnable();
            if (entity.getKey() != null) config.key = entity.getKey();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }
}
