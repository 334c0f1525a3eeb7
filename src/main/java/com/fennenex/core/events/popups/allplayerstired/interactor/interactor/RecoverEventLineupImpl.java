/*
 * Sends the recover-lineup request for one event on the interactor's background executor and hands
 * the outcome back on the main thread.
 */
package com.fennenex.core.events.popups.allplayerstired.interactor.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecoverEventLineupImpl extends InteractorImpl implements RecoverEventLineup {
    private Callback callback;
    private int eventId;

    @Override
    public void execute(int eventId, Callback callback) {
        // Stored in the inherited field for the inherited notify methods used in run; the typed
        // copy is needed to reach onEventLineupRecovered.
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            // The id is sent as its decimal string, so 42 becomes "42".
            params.put("event_id", eventId + "");

            final String response = Connect.getInstance().execute("Events/recoverLineup", params);
            updateData(response);

            // Success is posted only when ErrorManager reports no error for the parsed response. A
            // reply that is not valid JSON, or any other exception, ends in
            // notifyOnConnectionError instead.
            final JSONObject jsonResponse = new JSONObject(response);
            notifyStatusServerError(jsonResponse);
            if(!ErrorManager.getInstance().check(jsonResponse)) {
                notifyOnEventLineupRecovered();
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnEventLineupRecovered() {
        mainThread.post(callback::onEventLineupRecovered);
    }
}
