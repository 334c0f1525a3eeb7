/*
 * Lists what the market presenter can do to its screen: set the background, title and tips, render
 * rows and redraw their countdowns, toggle the empty layer and its text, run the timer, and open
 * dialogs or the negotiation screen. The shown presenter calls stopTimer before each timed reload,
 * startTimer after each success, and redrawCountdowns on every tick.
 */
package com.fennenex.core.playertransaction.main.presenter;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the transaction market presenter drives.
 */
public interface PlayerTransactionMainFragmentView extends BaseView {
    void loadBackground(int resId);
    void setSectionTitleText(String text);

    void setTipsDescriptionText(String text);
    void setTipsAccText(String text);
    void showTipsAccText();
    void hideTipsAccText();
    void loadTipsLogoImage(String uri);
    void showTipsImage();
    void hideTipsImage();
    void loadTipsResImage(int resId);

    void renderPlayerTransactions(List<PlayerTransaction> playerTransactions);
    void redrawCountdowns();

    void showInfoText();
    void hideInfoText();
    void setInfoText(String text);

    void showNoPlayersTransactionLayer();
    void hideNoPlayersTransactionLayer();
    void setNoTopPlayersText(String text);
    void setCountdownText(String text);

    void startTimer();
    void stopTimer();

    void showNegotiationDialog(String text, PlayerTransaction playerTransaction);
    void showErrorDialog(String text);
    void showVideoNotAvailableDialog();
    void goToNegotiation(PlayerTransaction playerTransaction);
}
