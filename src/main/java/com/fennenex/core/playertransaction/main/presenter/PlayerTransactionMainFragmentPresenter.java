/*
 * Declares what the market screen and its rows hand to the presenter: timer ticks, the negotiate
 * and optin taps from rows, and acceptance of the negotiation dialog.
 */
package com.fennenex.core.playertransaction.main.presenter;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BasePresenter;

/**
 * Actions the transaction market screen forwards to its presenter.
 */
public interface PlayerTransactionMainFragmentPresenter extends BasePresenter {
    void onTimerUpdate();

    void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction);

    void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction);

    void onNegotiationDialogAccept(PlayerTransaction playerTransaction);
}
