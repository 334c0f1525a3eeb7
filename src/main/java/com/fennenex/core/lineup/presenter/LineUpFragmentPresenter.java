/*
 * Interface through which the lineup screen reports user actions to its presenter: drops,
 * best-lineup and save buttons, tab and editing changes, line switches and sales.
 */
package com.fennenex.core.lineup.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BasePresenter;

public interface LineUpFragmentPresenter extends BasePresenter {

    void onPlayerProfileDropped(Jugador player);

    void onBestLineUpButtonClick();

    void onSwitchedToBestLineUp();

    void onSaveButtonClick();

    void onTabTouch();

    void onEditingModeChanged();

    void onOffensiveLineButtonClick();

    void onDefensiveLineButtonClick();

    void onSoldPlayer();
}
