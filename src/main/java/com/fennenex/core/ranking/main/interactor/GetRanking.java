package com.fennenex.core.ranking.main.interactor;

import com.fennenex.core.ranking.main.model.RankingResponseEntity;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.executor.Interactor;

/**
 * Fetches one ranking tab (global, country or planet), either the top of the table or the rows
 * around the user.
 */
public interface GetRanking extends Interactor {

    void execute(TabRankingType tabRankingType, boolean aroundUser, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetRankingSuccess(RankingResponseEntity response);
    }
}
