/*
 * Screen side of the negotiation: the presenter sets the styling and labels first, then after each
 * reply the coins, cash, progress and squad.
 */
package com.fennenex.core.playertransaction.negotiation.presenter;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the negotiation presenter drives.
 */
public interface PlayerTransactionNegotiationFragmentView extends BaseView {
    void loadBackground(int resId);
    void loadPlayerBackground(int resId);
    void setTitleBackgroundColor(int color);
    void setSectionTitleText(String text);
    void loadShieldImage(String url);
    void setPlayerNameText(String text);
    void loadPlayerView(Jugador player);
    void loadPlayerImage(String url);

    void setCoinsCashColor(int color);
    void setCoinsText(String text);
    void setCashText(String text);
    void setBarColor(int color);
    /**
     * Receives a value the presenter has already clamped to 0..100.
     */
    void setProgress(int percent);
    void setProgressText(String text);

    void setAddRemoveButtonColor(int color);
    /**
     * Gets the whole squad together with the reply that holds the current selection.
     */
    void renderSquadPlayers(List<Jugador> players, NegotiationData negotiationData);
    void setNegotiateButtonText(String text);
    void setNegotiateButtonEnabled(boolean enabled);

    void goToConfirmation(NegotiationData negotiationData);
    void closeFragment();
}
