package com.fennenex.busevents.usernotifications;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Posted by a rewarded video ad when the user has watched it to the end. The receivers pass every
 * field on to their videoRewardToUser call.
 */
public class OnUserVideoReward {

    private VideoLocation videoLocation;
    private int amount;
    private String securityToken;
    private String provider;
    private MetricAdInfo metricAdInfo;

    public OnUserVideoReward(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo) {
        this.videoLocation = videoLocation;
        this.amount = amount;
        this.securityToken = securityToken;
        this.provider = provider;
        this.metricAdInfo = metricAdInfo;
    }

    public VideoLocation getVideoLocation() {
        return videoLocation;
    }

    public int getAmount() {
        return amount;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getProvider() {
        return provider;
    }

    public MetricAdInfo getMetricAdInfo() {
        return metricAdInfo;
    }
}
