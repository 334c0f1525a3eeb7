/*
 * Declares the use case that loads the ranking rewards and reports the list, or an error, to the
 * Callback passed to execute.
 */
package com.fennenex.core.ranking.rankingrewards.interactor;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Fetches the ranking rewards; they arrive through Callback.
 */
public interface GetRankingRewards extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetRankingRewardsSuccess(List<RankingRewardData> rankingRewardData);
    }
}
