package com.fennenex.core.planetup.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the planet-up screen forwards to its presenter.
 */
public interface PlanetUpPresenter extends BasePresenter {
    void onContinueButtonClick();
}
