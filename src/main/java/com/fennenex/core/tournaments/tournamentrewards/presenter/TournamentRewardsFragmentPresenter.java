package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the tournament rewards screen forwards to its presenter.
 */
public interface TournamentRewardsFragmentPresenter extends BasePresenter {
    void onCollectButtonClick();
    void onOptinButtonClick();
}
