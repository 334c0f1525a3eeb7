package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * X3M block ("x3m") of the ads configuration: the ad unit ids and the security token that
 * signs the reward claims.
 * Fields whose key is missing stay at their Java default.
 */
public class X3MEntity {
    /**
     * The server sends an int here. Only 1 means enabled; 0 or a missing key reads as disabled.
     */
    @SerializedName("enabled")
    @Expose
    private int isEnable;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("rewarded_id")
    @Expose
    private String rewardedId;

    @SerializedName("rewarded_backup_id")
    @Expose
    private String rewardedBackupId;

    @SerializedName("interstitial_id")
    @Expose
    private String interstitialId;

    @SerializedName("security_token")
    @Expose
    private String securityToken;

    public boolean isEnable() {
        return isEnable == 1;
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
