/*
 * Sends the store's purchase records to the server on a background thread and reports success on
 * the main thread. execute stores the callback and the purchases, then hands the object to
 * threadExecutor, which runs run. run builds a JSON array, posts it to Subscriptions/update,
 * merges the reply through updateData and signals success only when ErrorManager finds no error.
 * An IOException from the request goes to notifyOnConnectionError with the callback; any other
 * exception goes to the overload without it.
 */
package com.fennenex.core.subscriptions.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateSubscriptionImpl extends InteractorImpl implements UpdateSubscription {

    private Callback callback;
    private List<String> purchases;

    @Override
    public void execute(List<String> purchases, Callback callback) {
        // Both the base class's callback and the typed field are set; the typed field is needed to
        // call onUpdateSubscriptionSuccess.
        super.callback = this.callback = callback;
        this.purchases = purchases;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // Each purchase is the store's original JSON; they travel as one JSON array.
            JSONArray purchasesArray = new JSONArray();
            for (String purchase : purchases) {
                // A purchase that is not a JSON object throws JSONException, which ends in the
                // outer catch before anything is sent.
                purchasesArray.put(new JSONObject(purchase));
            }

            final Map<String, String> params = new HashMap<>();
            // The whole array is sent as a single string parameter; two purchases, for example,
            // become "[{...},{...}]".
            params.put("purchases", purchasesArray.toString());

            final String data;
            try {
                data = Connect.getInstance().execute("Subscriptions/update", params);
            } catch (IOException e) {
                notifyOnConnectionError(callback, e.getMessage());
                return;
            }

            // The reply's "usuario" (with its "suscripciones") is merged into Usuario here.
            updateData(data);

            final JSONObject json = new JSONObject(data);

            notifyStatusServerError(json);

            // Success is reported only when ErrorManager.check returns false for the reply.
            if (!ErrorManager.getInstance().check(json)) {
                notifyOnUpdateSubscriptionSuccess();
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnUpdateSubscriptionSuccess() {
        // Posting to mainThread lets the callback touch views.
        mainThread.post(() -> callback.onUpdateSubscriptionSuccess());
    }
}
