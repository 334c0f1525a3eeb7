/*
 * Closes a market player's negotiation on the executor's thread by sending only the transaction
 * id. The shared request handling sits in NegotiationRequestImpl, and the resulting state is
 * handed on to the CloseNegotiation callback.
 */
package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.negotiation.interactor.NegotiationRequestImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Closes the negotiation of a market player. Subclasses give the endpoint and the market node of
 * the reply.
 */
public abstract class ClosePlayerTransactionNegotiationImpl extends NegotiationRequestImpl implements CloseNegotiation {

    private CloseNegotiation.Callback callback;
    private NegotiationData negotiationData;

    @Override
    public void execute(NegotiationData negotiationData, CloseNegotiation.Callback callback) {
        // Stored in both places: the base class keeps it for its errors, and this field keeps it
        // for the typed success call.
        super.callback = this.callback = callback;
        this.negotiationData = negotiationData;
        threadExecutor.run(this);
    }

    @Override
    protected Map<String, String> obtainPost() {
        final Map<String, String> params = new HashMap<>();
        // negotiationData must be set by execute before the request is built.
        params.put("id", String.valueOf(negotiationData.getPlayerTransaction().getId()));
        return params;
    }

    @Override
    protected void notifySuccess(NegotiationData negotiationData) {
        callback.onCloseNegotiationSuccess(negotiationData);
    }
}
