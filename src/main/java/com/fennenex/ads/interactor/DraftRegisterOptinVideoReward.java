package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Draft variant of the reward registration; the player id goes into the request hash.
 */
public interface DraftRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int playerId, MetricAdInfo metricAdInfo, Callback callback);
}
