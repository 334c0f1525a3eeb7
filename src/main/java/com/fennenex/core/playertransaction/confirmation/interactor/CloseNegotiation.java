package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.executor.Interactor;

/**
 * Closes a negotiation, signing the market player; the final state arrives through Callback.
 */
public interface CloseNegotiation extends Interactor {

    void execute(NegotiationData negotiationData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCloseNegotiationSuccess(NegotiationData negotiationData);
    }
}
