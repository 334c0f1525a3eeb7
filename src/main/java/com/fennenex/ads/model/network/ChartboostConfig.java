package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.ChartboostEntity;

/**
 * Chartboost settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: empty strings.
 */
public class ChartboostConfig {
    private String appId = "";
    private String appSignature = "";

    private ChartboostConfig() {
    }

    public static ChartboostConfig newInstance(ChartboostEntity entity) {
        ChartboostConfig config = new ChartboostConfig();
        if (entity != null) {
            if (entity.getAppId() != null) config.appId = entity.getAppId();
            if (entity.getAppSignature() != null) config.appSignature = entity.getAppSignature();
        }
        return config;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }
}
