/*
 * Loads one tournament on a worker thread and reports back on the main thread. execute stores the
 * id and the callback in fields, then runs this object on threadExecutor, which calls run. run
 * posts id_torneo to "Events/getTournament". It checks the reply with ErrorManager, then either
 * reports a server error or parses the reply into a GetTournamentResponseEntity. Any exception
 * along the way becomes a connection error.
 */
package com.fennenex.core.tournaments.tournamentinside.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.tournaments.tournamentinside.model.GetTournamentResponseEntity;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTournamentImpl extends InteractorImpl implements GetTournament {
    private Callback callback;
    private int tournamentId;

    @Override
    public void execute(int tournamentId, Callback callback) {
        // The inherited callback is set as well as the typed one, since the inherited notify
        // methods are called from run.
        super.callback = callback;
        this.callback = callback;
        this.tournamentId = tournamentId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // REQUEST
            Map<String, String> params = new HashMap<>();
            // The id is sent as its decimal text, for example 42 becomes "42".
            params.put("id_torneo", tournamentId + "");
            String response = Connect.getInstance().execute("Events/getTournament", params);

            // SUCCESS CALLBACK
            updateData(response);
            JSONObject jsonObjectResponse = new JSONObject(response);
            // A reply that ErrorManager flags is never parsed into the entity.
            if (ErrorManager.getInstance().check(jsonObjectResponse)) {
                notifyStatusServerError(jsonObjectResponse);
            } else {
                GetTournamentResponseEntity entity = GetTournamentResponseEntity.newInstance(gson, response);
                notifyOnStartTournamentSuccess(entity.getTournament(), entity.getEvent());
            }
        } catch (Exception e) {
            // Parse failures from JSONObject or from Gson also end here, so they are reported as
            // connection errors.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnStartTournamentSuccess(Torneo torneo, Event event) {
        mainThread.post(() -> callback.onGetTournamentSuccess(torneo, event));
    }
}
