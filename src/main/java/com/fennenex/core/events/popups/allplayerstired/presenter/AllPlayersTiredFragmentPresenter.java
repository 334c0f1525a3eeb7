/*
 * Presenter for the all-players-tired popup, adding its two button actions.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import com.fennenex.presenter.BasePresenter;

public interface AllPlayersTiredFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onRecoveryButtonClick();
}
