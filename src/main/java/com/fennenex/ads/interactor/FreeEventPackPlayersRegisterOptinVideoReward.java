/*
 * Reward-registration variant whose execute also takes a loans pack id.
 */
package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

public interface FreeEventPackPlayersRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int loansPackId, MetricAdInfo metricAdInfo, Callback callback);
}
