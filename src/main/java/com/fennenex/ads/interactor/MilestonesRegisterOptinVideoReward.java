package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Milestones variant of the reward registration, for one milestone and its cash reward.
 */
public interface MilestonesRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int milestoneId, int milestoneCash, MetricAdInfo metricAdInfo, Callback callback);
}
