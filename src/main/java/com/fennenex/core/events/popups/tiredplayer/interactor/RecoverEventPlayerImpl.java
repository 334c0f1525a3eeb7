/*
 * Sends the recovery request for one player in one event on a worker thread and reports back to
 * the callback. execute stores the ids and callback, then hands this object to threadExecutor,
 * which calls run.
 */
package com.fennenex.core.events.popups.tiredplayer.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecoverEventPlayerImpl extends InteractorImpl implements RecoverEventPlayer {

    private Callback callback;
    private int eventId;
    private int playerId;

    @Override
    public void execute(int eventId, int playerId, Callback callback) {
        // Both the inherited callback field and this class's own field are set, one for the
        // inherited notify methods and one for the success notification below.
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        this.playerId = playerId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {

            Map<String, String> post = new HashMap<>();
            post.put("event_id", eventId + "");
            post.put("player_id", playerId + "");
            String result = Connect.getInstance().execute("Events/recoverPlayer", post);
            updateData(result);
            JSONObject joData = new JSONObject(result);
            notifyStatusServerError(joData);
            // When the error manager flags the reply, no success callback is sent.
            if (ErrorManager.getInstance().check(joData))
                return;
            notifyOnEventPlayerRecovered();

        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnEventPlayerRecovered() {
        // Posts through mainThread so the callback doesn't run on the worker thread.
        mainThread.post(callback::onEventPlayerRecovered);
    }
}
