/*
 * In RenewalsFragment, startTimer and stopTimer control the once-a-second tick whose only work is
 * to call redrawCountdowns.
 */
package com.fennenex.core.renewals.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the contract renewals presenter drives.
 */
public interface RenewalsFragmentView extends BaseView {
    void setTitleText(String text);
    void setMyPlayersButtonText(String text);
    void refreshPlayers(List<Jugador> players);
    void redrawCountdowns();
    void showNoRenewals(String text);
    void hideNoRenewals();
    void setFeedText(String text);
    void startTimer();
    void stopTimer();
}
