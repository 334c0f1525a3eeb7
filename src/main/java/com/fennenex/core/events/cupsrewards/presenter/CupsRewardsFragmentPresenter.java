/*
 * Presenter contract for the cups rewards screen, adding a close-button handler.
 */
package com.fennenex.core.events.cupsrewards.presenter;

import com.fennenex.presenter.BasePresenter;

public interface CupsRewardsFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
}
