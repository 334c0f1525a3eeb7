/*
 * Runs the market request on the thread executor and reports back on the main thread. execute
 * stores the callback and schedules run, which fetches the subclass's endpoint with an empty
 * parameter map. The reply then passes through the base class's checks, and the subclass's data
 * node is parsed into a PlayerTransactionData. Any exception along the way, including malformed
 * JSON in the reply or the node, ends as a connection error carrying its message.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shared request of the transaction markets. Subclasses give the endpoint and the node of the
 * reply that holds the market.
 */
public abstract class GetPlayerTransactionImpl extends InteractorImpl implements GetPlayerTransaction {

    private GetPlayerTransaction.Callback callback;

    @Override
    public void execute(GetPlayerTransaction.Callback callback) {
        // Both the base class field and this typed field hold the callback, so base error reports
        // and the success call reach the same listener.
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final String data = Connect.getInstance().execute(obtainEndpoint(), new HashMap<>());
            updateData(data);

            final JSONObject json = new JSONObject(data);
            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                final PlayerTransactionData playerTransactionData =
                        new PlayerTransactionData(new JSONObject(obtainDataNode(json)));
                mainThread.post(() -> callback.onGetPlayersTransactionSuccess(playerTransactionData));
            }
        } catch (final Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    protected abstract String obtainEndpoint();

    /**
     * The market node of the reply, as JSON text.
     */
    protected abstract String obtainDataNode(JSONObject jsonObject);
}
