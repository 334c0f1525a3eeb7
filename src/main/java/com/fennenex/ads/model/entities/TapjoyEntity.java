package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tapjoy block ("tapjoy") of the ads configuration.
 * Fields whose key is missing stay at their Java default.
 */
public class TapjoyEntity {
    /**
     * The server sends an int here. Only 1 means enabled; 0 or a missing key reads as disabled.
     */
    @SerializedName("enabled")
    @Expose
    private int isEnable;

    @SerializedName("key")
    @Expose
    private String key;

    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getKey() {
        return key;
    }
}
