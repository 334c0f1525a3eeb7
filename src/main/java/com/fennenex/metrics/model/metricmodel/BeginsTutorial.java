/*
 * Metric whose only data is the event name it is tracked under.
 */
package com.fennenex.metrics.model.metricmodel;

/**
 * Tutorial start metric.
 */
public class BeginsTutorial extends Metric {

    public BeginsTutorial(String name) {
        super(name);
    }
}
