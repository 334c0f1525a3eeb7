package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Jobs variant of the reward registration, for one job type.
 */
public interface JobsRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int jobType, MetricAdInfo metricAdInfo, Callback callback);
}
