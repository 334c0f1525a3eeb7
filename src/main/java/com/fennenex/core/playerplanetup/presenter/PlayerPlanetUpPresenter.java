package com.fennenex.core.playerplanetup.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the player planet-up screen forwards to its presenter.
 */
public interface PlayerPlanetUpPresenter extends BasePresenter {
    void onLineUpButtonClick();
    void onCloseButtonClick();
}
