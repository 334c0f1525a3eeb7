package com.fennenex.metrics.model.metricmodel;

/**
 * Metrics the server can configure. The value is the key of the metric's sub-object in
 * "config_metrics_types" (value 5 reads key "5").
 */
public enum MetricType {
    ST_MOMENT_IN_GAME(1),
    ND_MOMENT_IN_GAME(2),
    BEGINS_TUTORIAL(3),
    AD_SHOWN(4),
    AD_REQUEST(5),
    OVERLAY_CLICKED(6);

    private final int value;

    MetricType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
