package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdmobEntity;

/**
 * AdMob settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled.
 */
public class AdmobConfig {
    private boolean isEnable;

    private AdmobConfig() {
    }

    public static AdmobConfig newInstance(AdmobEntity entity) {
        AdmobConfig config = new AdmobConfig();
        if (entity != null) {
            config.isEnable = entity.isEnable();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }
}
