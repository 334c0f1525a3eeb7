package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shared request of the negotiation calls: posts the parameters to the endpoint, updates the user
 * from the reply and reads the negotiation state from the market node of the reply. Subclasses give
 * the endpoint, the node and the parameters, and report the success.
 */
public abstract class NegotiationRequestImpl extends InteractorImpl {

    @Override
    public void run() {
        try {
            final String data = Connect.getInstance().execute(obtainEndpoint(), obtainPost());
            updateData(data);

            final JSONObject json = new JSONObject(data);
            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                final NegotiationData negotiationData = new NegotiationData(obtainDataNode(json));
                mainThread.post(() -> notifySuccess(negotiationData));
            }
        } catch (final Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    protected abstract String obtainEndpoint();

    protected abstract JSONObject obtainDataNode(JSONObject response);

    protected abstract Map<String, String> obtainPost();

    /**
     * Runs on the main thread.
     */
    protected abstract void notifySuccess(NegotiationData negotiationData);
}
