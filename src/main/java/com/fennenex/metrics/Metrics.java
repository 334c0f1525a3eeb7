package com.fennenex.metrics;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.metrics.model.MetricsConfig;
import com.fennenex.metrics.model.metricmodel.Metric;
import com.fennenex.metrics.model.metricmodel.MetricType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the metrics the server configured (config_metrics_types) on the attribution platform,
 * under the configured event name and with the ad info fields as parameters. A metric type the
 * configuration does not hold is not tracked.
 */
public class Metrics {

    private static Metrics instance;
    private MetricsConfig metricsConfig;

    private Metrics() {
    }

    public static synchronized Metrics getInstance() {
        if (instance == null) {
            instance = new Metrics();
        }
        return instance;
    }

    /**
     * Replaces the configuration; called on every config load.
     */
    public void loadConfiguration(MetricsConfig metricsConfig) {
        this.metricsConfig = metricsConfig;
    }

    public void sendAdRequest(MetricAdInfo metricAdInfo) {
        sendBasicMetric(MetricType.AD_REQUEST, metricAdInfo);
    }

    public void sendBasicMetric(MetricType metricType, MetricAdInfo metricAdInfo) {
        if (metricsConfig == null || !metricsConfig.hasMetric(metricType)) return;

        Metric metric = metricsConfig.getMetric(metricType);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Fields left null in the ad info are not in its JSON text, so they are not sent.
        Map<String, String> parameters = new Gson().fromJson(metricAdInfo.toString(), type);
        AttributionManager.getInstance().trackEvent(metric.getName(), parameters);
    }
}
