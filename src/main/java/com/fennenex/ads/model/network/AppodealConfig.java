package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AppodealEntity;

/**
 * Appodeal settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled.
 */
public class AppodealConfig {
    private boolean isEnable;

    private AppodealConfig() {
    }

    public static AppodealConfig newInstance(AppodealEntity entity) {
        AppodealConfig config = new AppodealConfig();
        if (entity != null) {
            config.isEnable = entity.isEnable();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
