package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AATKit block ("AATKit") of the ads configuration. The security token signs the reward
 * claims.
 * Fields whose key is missing stay at their Java default.
 */
public class AddapptrEntity {
    /**
     * The server sends an int here. Only 1 means enabled; 0 or a missing key reads as disabled.
     */
    @SerializedName("enabled")
    @Expose
    private int isEnable;

    @SerializedName("security_token")
    @Expose
    private String securityToken;

    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
