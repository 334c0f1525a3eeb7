package com.fennenex.core.ranking.main.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the ranking screen forwards to its presenter.
 */
public interface RankingFragmentPresenter extends BasePresenter {
    void onRewardsButtonClick();

    void onPointsButtonClick();

    void onRefresh();

    void onTimerUpdate();
}
