/*
 * Describes one ad for metrics: the private constructor forces creation through
 * MetricAdInfoBuilder, whose chained setters fill a single instance that build returns, and
 * toString renders that instance as JSON with Gson.
 */
package com.fennenex.metrics.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetricAdInfo implements Serializable {
    private static final long serialVersionUID = -2446516967864536862L;

    @Expose
    @SerializedName("ad_type")
    private String adType;

    private String network;
    private String placement;
    private String thirdPartyNetwork;

    private MetricAdInfo() {
    }

    public static class MetricAdInfoBuilder {
        private MetricAdInfo metricAdInfo = new MetricAdInfo();

        public MetricAdInfoBuilder setPlacement(String placement) {
            metricAdInfo.placement = placement;
            return this;
        }

        public MetricAdInfoBuilder setNetwork(String network) {
            metricAdInfo.network = network;
            return this;
        }

        public MetricAdInfoBuilder setAdType(String adType) {
            metricAdInfo.adType = adType;
            return this;
        }

        public MetricAdInfoBuilder setThirdPartyNetwork(String thirdPartyNetwork) {
            metricAdInfo.thirdPartyNetwork = thirdPartyNetwork;
            return this;
        }

        /**
         * Hands out the same instance the setters have been filling, not a copy, so setters called
         * after build still change the object already returned.
         */
        public MetricAdInfo build() {
            return metricAdInfo;
        }
    }

    @Override
    public String toString() {
        // A plain Gson instance ignores @Expose, so every non-static field is written, adType
        // under the key ad_type and the rest under their field names; null fields are left out.
        return new Gson().toJson(this);
    }
}
