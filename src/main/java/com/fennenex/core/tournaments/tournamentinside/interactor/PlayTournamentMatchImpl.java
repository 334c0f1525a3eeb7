/*
 * Plays a tournament match on a worker thread, with the same flow as the tournament load but
 * calling "Events/playTournamentMatch". execute saves the flag, the id and the callback for run,
 * then hands this object to threadExecutor. On a reply that ErrorManager accepts, run parses a
 * PlayTournamentMatchResponseEntity and calls updateEvent with its event. It then posts the
 * success callback on mainThread. Errors and exceptions go to the inherited server-error and
 * connection-error notifications.
 */
package com.fennenex.core.tournaments.tournamentinside.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.interactor.EventGameModeBaseInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.tournaments.tournamentinside.model.PlayTournamentMatchResponseEntity;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayTournamentMatchImpl extends EventGameModeBaseInteractorImpl implements PlayTournamentMatch {
    private Callback callback;
    private boolean isFinalPhase;
    private int tournamentId;

    @Override
    public void execute(boolean isFinalPhase, int tournamentId, Callback callback) {
        // Registers the callback with the base class, whose error notifications run from run.
        super.setCallback(callback);
        this.callback = callback;
        this.isFinalPhase = isFinalPhase;
        this.tournamentId = tournamentId;
        this.threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // REQUEST
            Map<String, String> params = new HashMap<>();
            // Only the tournament id goes into the request; isFinalPhase is never sent and only
            // travels back to the callback.
            params.put("id_torneo", tournamentId + "");
            String response;
            response = Connect.getInstance().execute("Events/playTournamentMatch", params);

            // SUCCESS CALLBACK
            updateData(response);
            JSONObject jsonObjectResponse = new JSONObject(response);
            if (ErrorManager.getInstance().check(jsonObjectResponse)) {
                notifyStatusServerError(jsonObjectResponse);
            } else {
                PlayTournamentMatchResponseEntity entity = PlayTournamentMatchResponseEntity.newInstance(gson, response);
                Event event = entity.getEvent();
                // The event is passed to updateEvent before the callback is posted.
                updateEvent(event);
                // The partido argument is the whole "Events" object taken from the reply through
                // Data, not entity.getMatchJSON().
                notifyOnPlayTournamentMatchSuccess(isFinalPhase, entity.getTournament(), Data.getInstance(jsonObjectResponse).getJSONObject("Events").toJSONObject(), event);
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnPlayTournamentMatchSuccess(boolean isFinalPhase, Torneo torneo, JSONObject partido, Event event) {
        mainThread.post(() -> callback.onPlayTournamentMatchSuccess(isFinalPhase, torneo, partido, event));
    }

}
