package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.executor.Interactor;

/**
 * Opens (or resumes) the negotiation for a market player; its state arrives through Callback.
 */
public interface GetNegotiatingPlayerTransaction extends Interactor {

    void execute(PlayerTransaction playerTransaction, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetNegotiatingPlayerTransactionSuccess(NegotiationData negotiationData);
    }
}
