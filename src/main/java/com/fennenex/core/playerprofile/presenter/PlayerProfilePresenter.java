package com.fennenex.core.playerprofile.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the player profile forwards to its presenter.
 */
public interface PlayerProfilePresenter extends BasePresenter {
    void loadMatchesInfo(int playerId, int seasonId);
}
