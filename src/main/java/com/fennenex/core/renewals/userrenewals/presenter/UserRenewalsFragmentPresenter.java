/*
 * Declares the screen actions the renewals presenter handles: closing, refreshing, toggling each
 * of eight position filters, and asking to renew a player for a chosen number of days.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BasePresenter;

public interface UserRenewalsFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onSwipeRefresh();
    void onFilterQuarterbacksButtonClick();
    void onFilterOffensiveLineButtonClick();
    void onFilterBackAndReceiversButtonClick();
    void onFilterKickersButtonClick();
    void onFilterDefensiveLine();
    void onFilterLineBackers();
    void onFilterDefensiveBacks();
    void onFilterPunter();
    void onRenegotiateButtonClick(int days, Jugador player);
}
