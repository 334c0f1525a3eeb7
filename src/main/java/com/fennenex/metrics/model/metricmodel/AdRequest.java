package com.fennenex.metrics.model.metricmodel;

/**
 * Ad request (and overlay click) metric.
 */
public class AdRequest extends Metric {

    public AdRequest(String name) {
        super(name);
    }
}
