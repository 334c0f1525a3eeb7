package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * TapResearch block ("tapresearch") of the ads configuration: the app key the SDK is
 * configured with and the placement opened from the home button.
 * Fields whose key is missing stay at their Java default.
 */
public class TapResearchEntity {
    /**
     * The server sends an int here. Only 1 means enabled; 0 or a missing key reads as disabled.
     */
    @SerializedName("enabled")
    @Expose
    private int isEnable;

    @SerializedName("app_key")
    @Expose
    private String appKey;

    @SerializedName("home_key")
    @Expose
    private String homeKey;

    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getHomeKey() {
        return homeKey;
    }
}
