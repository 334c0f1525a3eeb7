package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TapResearchEntity;

/**
 * TapResearch settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled, with empty strings.
 */
public class TapResearchConfig {
    private boolean isEnable;
    private String appKey = "";
    private String homeKey = "";

    private TapResearchConfig() {
    }

    public static TapResearchConfig newInstance(TapResearchEntity entity) {
        TapResearchConfig config = new TapResearchConfig();
        if (entity != null) {
            config.isEnable = entity.isEnable();
            if (entity.getAppKey() != null) config.appKey = entity.getAppKey();
            if (entity.getHomeKey() != null) config.homeKey = entity.getHomeKey();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getHomeKey() {
        return homeKey;
    }
}
