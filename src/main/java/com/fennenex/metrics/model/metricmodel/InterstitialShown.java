/*
 * Metric that holds nothing beyond the event name given to Metric.
 */
package com.fennenex.metrics.model.metricmodel;

/**
 * Ad shown metric.
 */
public class InterstitialShown extends Metric {

    public InterstitialShown(String name) {
        super(name);
    }
}
