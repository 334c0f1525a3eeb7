package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the renewal show screen forwards to its presenter.
 */
public interface RenewalShowFragmentPresenter extends BasePresenter {
    void onSceneAEntered();
    void onSceneBEntered();
    void onContinueButtonClick();
    boolean hasToShowClockImage();
}
