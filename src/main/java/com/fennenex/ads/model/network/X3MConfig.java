/*
 * Copies the X3M ad settings out of an X3MEntity once, in newInstance, into fields nothing else
 * can change. Every string getter returns an empty string rather than null, since each field
 * starts as "" and is only overwritten by a non-null entity value.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.X3MEntity;

/**
 * X3M settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled, with empty strings.
 */
public class X3MConfig {
    private boolean isEnable;
    private String key = "";
    private String rewardedId = "";
    private String rewardedBackupId = "";
    private String interstitialId = "";
    private String securityToken = "";

    private X3MConfig() {
    }

    public static X3MConfig newInstance(X3MEntity entity) {
        X3MConfig config = new X3MConfig();
        if (entity != null) {
            // The enable flag is copied on its own, so a disabled entity still fills in its key,
            // ids and token below.
            config.isEnable = entity.isEnable();
            if (entity.getKey() != null) config.key = entity.getKey();
            if (entity.getRewardedId() != null) config.rewardedId = entity.getRewardedId();
            // The backup id is copied independently, so it may be set while rewardedId stays
            // empty, or the reverse.
            if (entity.getRewardedBackupId() != null) config.rewardedBackupId = entity.getRewardedBackupId();
            if (entity.getInterstitialId() != null) config.interstitialId = entity.getInterstitialId();
            if (entity.getSecurityToken() != null) config.securityToken = entity.getSecurityToken();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }

    public String getRewardedId() {
        return rewardedId;
    }

    public String getRewardedBackupId() {
        return rewardedBackupId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
