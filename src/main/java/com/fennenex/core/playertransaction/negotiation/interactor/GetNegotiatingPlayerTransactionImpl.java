/*
 * Opens the negotiation for one market player: execute stores its inputs and queues this object on
 * the executor, whose worker runs the shared request and reports through notifySuccess on the main
 * thread. Subclasses still give the endpoint and the reply node.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;

import java.util.HashMap;
import java.util.Map;

public abstract class GetNegotiatingPlayerTransactionImpl extends NegotiationRequestImpl implements GetNegotiatingPlayerTransaction {

    private GetNegotiatingPlayerTransaction.Callback callback;
    private PlayerTransaction playerTransaction;

    @Override
    public void execute(PlayerTransaction playerTransaction, GetNegotiatingPlayerTransaction.Callback callback) {
        // Both fields are set: the inherited one for the base class, the typed one for the success
        // call.
        super.callback = this.callback = callback;
        this.playerTransaction = playerTransaction;
        threadExecutor.run(this);
    }

    @Override
    protected Map<String, String> obtainPost() {
        final Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(playerTransaction.getId()));
        return params;
    }

    @Override
    protected void notifySuccess(NegotiationData negotiationData) {
        callback.onGetNegotiatingPlayerTransactionSuccess(negotiationData);
    }
}
