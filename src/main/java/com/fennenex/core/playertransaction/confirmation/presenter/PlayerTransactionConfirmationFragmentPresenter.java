package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the negotiation confirmation screen forwards to its presenter.
 */
public interface PlayerTransactionConfirmationFragmentPresenter extends BasePresenter {
    void onConfirmButtonClick();

    void onCancelButtonClick();
}
