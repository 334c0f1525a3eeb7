package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Chartboost block ("charboost") of the ads configuration.
 * Fields whose key is missing stay at their Java default.
 */
public class ChartboostEntity {
    @SerializedName("app_id")
    @Expose
    private String appId;

    @SerializedName("app_signature")
    @Expose
    private String appSignature;

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }
}
