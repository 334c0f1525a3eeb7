/*
 * Display operations the presenter calls on the popup: drawing the player, the usage bar's colour
 * and weight, the texts, and closing.
 */
package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface TiredPlayerFragmentView extends BaseView {
    void loadPlayer(Jugador player);

    void loadNameText(String name);

    /**
     * Expects a ratio of usage to maximum, around 0 to 1, not a percentage.
     */
    void loadBarColor(float playerUsagePercentage);

    void loadTiredness(int tiredness);

    void closeFragment();

    void loadDescriptionText(String text);

    void loadRecoveryText(String text);

    void loadRecoveryCostText(String text);
}
