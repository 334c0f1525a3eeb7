/*
 * Sends a collect-reward request for one tournament from a background executor and reports the
 * result on the main thread. execute stores the tournament id, the event flag and the callback in
 * fields, then hands this object to the executor. run then builds the request, calls the server,
 * and posts success only when the error check finds no error in the JSON reply.
 */
package com.fennenex.core.tournaments.tournamentrewards.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectTournamentRewardImpl extends InteractorImpl implements CollectTournamentReward {

    private Callback callback;
    private int tournamentId;
    private boolean isEventTournament;

    @Override
    public void execute(int idTournament, boolean isEvent, Callback callback) {
        // The callback goes into both the superclass field and this class's field, and
        // notifyOnCollectTournamentRewardSuccess reads this class's field.
        super.callback = this.callback = callback;
        this.tournamentId = idTournament;
        this.isEventTournament = isEvent;
        this.threadExecutor.run(this);
    }

    @Override
    public void run() {

        try {
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(tournamentId));
            map.put("is_event_tournament", isEventTournament ? "1" : "0");
            String output = Connect.getInstance().execute("Tournaments/collectReward", map);
            updateData(output);
            JSONObject json = new JSONObject(output);
            notifyStatusServerError(json);
            if (!ErrorManager.getInstance().check(json)) {

                // Success
                notifyOnCollectTournamentRewardSuccess();
            }
        } catch (Exception e) {
            // Any exception is reported as a connection error with its message, including a
            // malformed reply that fails in the JSONObject constructor.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnCollectTournamentRewardSuccess() {
        this.mainThread.post(callback::onCollectTournamentRewardSuccess);
    }
}
