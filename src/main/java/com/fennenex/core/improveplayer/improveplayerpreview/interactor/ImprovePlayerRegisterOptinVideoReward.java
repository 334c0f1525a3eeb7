package com.fennenex.core.improveplayer.improveplayerpreview.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Registers a watched opt-in video for improving one player at its current level; success
 * arrives through Callback.
 */
public interface ImprovePlayerRegisterOptinVideoReward extends Interactor {

    void execute(MetricAdInfo metricAdInfo, Callback callback, int playerId, int playerLevel);

    interface Callback extends Interactor.Callback {
        void onImprovePlayerRegisterOptinVideoReward();
    }
}
