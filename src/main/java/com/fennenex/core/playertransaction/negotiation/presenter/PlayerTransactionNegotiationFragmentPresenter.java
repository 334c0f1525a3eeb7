package com.fennenex.core.playertransaction.negotiation.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BasePresenter;

/**
 * Actions the negotiation screen forwards to its presenter.
 */
public interface PlayerTransactionNegotiationFragmentPresenter extends BasePresenter {
    void onAddRemovePlayerClick(Jugador player);

    void onNegotiateButtonClick();

    void onCloseButtonClick();
}
