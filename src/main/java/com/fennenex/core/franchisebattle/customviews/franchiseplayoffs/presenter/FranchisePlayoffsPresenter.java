package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the franchise playoffs view forwards to its presenter.
 */
public interface FranchisePlayoffsPresenter extends BasePresenter {
    void onLeagueUpdate();
    void onViewButtonClick();
}
