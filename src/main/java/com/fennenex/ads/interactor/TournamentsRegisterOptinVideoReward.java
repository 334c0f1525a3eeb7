package com.fennenex.ads.interactor;

import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Tournaments variant of the reward registration, for one tournament.
 */
public interface TournamentsRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int tournamentId, MetricAdInfo metricAdInfo, Callback callback);
}
