package com.fennenex.core.franchisebattle.standings.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the summer league standings screen forwards to its presenter.
 */
public interface SummerLeagueStandingsFragmentPresenter extends BasePresenter {
    void onDivisionTabButtonClick();
}
