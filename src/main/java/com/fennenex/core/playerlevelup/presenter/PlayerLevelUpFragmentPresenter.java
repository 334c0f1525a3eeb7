/*
 * Presenter contract for the player level-up screen, adding a close-button handler to the base
 * presenter.
 */
package com.fennenex.core.playerlevelup.presenter;

import com.fennenex.presenter.BasePresenter;

public interface PlayerLevelUpFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
}
