package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor;

import com.fennenex.executor.Interactor;

/**
 * Collects the user's playoffs reward; success arrives through Callback.
 */
public interface CollectPlayoffsReward extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onCollectPlayoffsRewardSuccess();
    }
}
