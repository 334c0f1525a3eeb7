/*
 * Posts a tournament id to the Events/leaveTournament endpoint and reports the outcome to a
 * callback. execute records the id and callback before handing the instance to threadExecutor,
 * because run reads both fields. run sends the request, gives the response to updateData, then
 * either reports a server error flagged by ErrorManager or parses the body and posts its Torneo
 * through mainThread.
 */
package com.fennenex.core.tournaments.tournamententrance.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.tournaments.tournamententrance.model.BaseEventTournamentResponseEntity;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveEventTournamentImpl extends InteractorImpl implements LeaveEventTournament{

    private Callback callback;
    private int tournamentId;

    @Override
    public void execute(int tournamentId, Callback callback) {
        // Both callback fields receive the same object; the typed one is needed for
        // onLeaveEventTournamentSuccess.
        super.callback = this.callback = callback;
        this.tournamentId = tournamentId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("id_torneo", String.valueOf(tournamentId));

            String response = Connect.getInstance().execute("Events/leaveTournament", params);

            // updateData runs before the error check, so it sees failed responses too.
            updateData(response);

            JSONObject jso = new JSONObject(response);
            if(ErrorManager.getInstance().check(jso)) {
                notifyStatusServerError(jso);
            } else {
                BaseEventTournamentResponseEntity responseEntity = BaseEventTournamentResponseEntity.newInstance(gson, response);
                notifyOnLeaveEventTournamentSuccess(responseEntity.getTournament());
            }
        } catch (Exception e) {
            // Network failures, JSON parse errors and Torneo build failures all end up here as
            // connection errors.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnLeaveEventTournamentSuccess(final Torneo tournament) {
        mainThread.post(() -> callback.onLeaveEventTournamentSuccess(tournament));
    }

}
