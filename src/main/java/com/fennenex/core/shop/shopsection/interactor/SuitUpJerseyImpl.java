/*
 * Equips a jersey on a worker thread: run sends the id to Jerseys/suitUp, and when ErrorManager
 * reports no error in the reply it replaces Tienda.shopData with the reply's Shop object, if any,
 * and posts success on the main thread.
 */
package com.fennenex.core.shop.shopsection.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.Tienda;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuitUpJerseyImpl extends InteractorImpl implements SuitUpJersey {
    private Callback callback;
    private int jerseyId;

    @Override
    public void execute(int jerseyId, Callback callback) {
        super.callback = this.callback = callback;
        this.jerseyId = jerseyId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("id", jerseyId + "");

            final String data = Connect.getInstance().execute("Jerseys/suitUp", params);

            updateData(data);

            final JSONObject json = new JSONObject(data);

            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                final JSONObject shop = json.optJSONObject("Shop");
                // A reply without a Shop object keeps the cached shop data.
                if (shop != null) Tienda.shopData = shop;
                mainThread.post(() -> callback.onSuitUpJerseySuccess());
            }
        } catch (final Exception e) {
            // Request and JSON parsing failures both end here and are reported with the exception
            // message.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
