/*
 * Buys a jersey on a worker thread. execute stores the id and the callback and schedules run,
 * which sends the request to Jerseys/buy and parses the reply. When ErrorManager finds no error,
 * it stores the reply's Shop object in Tienda.shopData and reports success on the main thread.
 */
package com.fennenex.core.shop.shopsection.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.Tienda;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyJerseyImpl extends InteractorImpl implements BuyJersey {
    private Callback callback;
    private int jerseyId;

    @Override
    public void execute(int jerseyId, Callback callback) {
        // Sets the inherited callback field as well as this class's typed one.
        super.callback = this.callback = callback;
        this.jerseyId = jerseyId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("id", jerseyId + "");
                params.put("type", "jerseys");
            final String data = Connect.getInstance().execute("Jerseys/buy", params);

            updateData(data);

            final JSONObject json = new JSONObject(data);

            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                // The reply carries the shop data with the jersey now owned; a missing Shop keeps
                // the current one.
                final JSONObject shop = json.optJSONObject("Shop");
                if (shop != null) Tienda.shopData = shop;
                mainThread.post(() -> callback.onBuyJerseySuccess());
            }
        } catch (final Exception e) {
            // Any failure, from the request or from parsing a reply that is not a JSON object,
            // ends here with the exception message and no success callback.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
