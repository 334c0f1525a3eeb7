package com.fennenex.metrics.model.metricmodel;

/**
 * A configured metric: the event name it is tracked under.
 */
public abstract class Metric {
    private final String name;

    protected Metric(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
