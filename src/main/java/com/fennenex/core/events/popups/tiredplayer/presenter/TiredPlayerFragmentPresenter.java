/*
 * Actions the tired-player popup forwards from its two buttons.
 */
package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.presenter.BasePresenter;

public interface TiredPlayerFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onRecoveryButtonClick();
}
