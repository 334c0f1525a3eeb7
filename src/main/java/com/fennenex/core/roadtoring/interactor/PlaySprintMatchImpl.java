/*
 * Plays a sprint match on a worker thread: execute stores the ids and callback and hands itself to
 * the thread executor, then run posts them to the playMatch endpoint, updates local data, applies
 * any returned event, and reports back on the main thread. A server error or any thrown exception
 * ends the run before success is reported.
 */
package com.fennenex.core.roadtoring.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.interactor.EventGameModeBaseInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlaySprintMatchImpl extends EventGameModeBaseInteractorImpl implements PlaySprintMatch
{
    private int rivalId, serverId, eventGameId;
    private Callback callback;

    @Override
    public void execute(int rivalId, int serverId, int eventGameId, Callback callback)
    {
        // Registered with the base class as well as kept here for the success notice.
        super.setCallback(callback);
        this.callback = callback;
        this.rivalId = rivalId;
        this.serverId = serverId;
        this.eventGameId = eventGameId;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("id_rival", "" + rivalId);
            params.put("id_server", "" + serverId);
            params.put("id", "" + eventGameId);
            String resp = Connect.getInstance().execute("Events/playMatch", params);
            updateData(resp);

            JSONObject jsonResponse = new JSONObject(resp);

            // A response the error manager flags stops here, so neither the event update nor the
            // success callback happens.
            if (ErrorManager.getInstance().check(jsonResponse))
            {
                notifyStatusServerError(jsonResponse);
                return;
            }

            if (jsonResponse.optJSONObject("Events") != null &&
                    jsonResponse.optJSONObject("Events").optJSONObject("event") != null)
            {
                    JSONObject jsonEvent = jsonResponse.optJSONObject("Events").optJSONObject("event");
                    Event event = gson.fromJson(jsonEvent.toString(), Event.class);
                    updateEvent(event);
            }

            notifyOnPlaySprintMatchSuccess(jsonResponse);
            // Runs only after the success notice has been posted to the main thread.
            checkForTiredPlayers();
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnPlaySprintMatchSuccess(final JSONObject result) {
        mainThread.post(() -> callback.onPlaySprintMatchSuccess(result));
    }

}
