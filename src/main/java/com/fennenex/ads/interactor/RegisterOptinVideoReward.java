package com.fennenex.ads.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

/**
 * Registers with the server that the user watched an opt-in rewarded video; success arrives
 * through Callback.
 */
public interface RegisterOptinVideoReward extends Interactor {

    void execute(MetricAdInfo metricAdInfo, Callback callback);

    interface Callback extends Interactor.Callback {
        void onRegisteredOptinVideoReward();
    }
}
