package com.fennenex.metrics.model.metricmodel;

/**
 * Moment-in-game metric (used for both the first and the second moment): tracked once the user
 * has played for timeout seconds.
 */
public class FirstMomentInGame extends Metric {
    private final int timeout;

    public FirstMomentInGame(String name, int timeout) {
        super(name);
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
