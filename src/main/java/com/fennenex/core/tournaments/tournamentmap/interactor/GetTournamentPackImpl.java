/*
 * Fetches a tournament pack from the server on a worker thread and reports the outcome to a
 * callback. execute stores the id and callback, then hands this object to threadExecutor. Its
 * run() calls the Events/getTournamentPack endpoint and parses the reply. If ErrorManager flags
 * the reply as an error, it goes to notifyStatusServerError; a good reply is deserialized and
 * posted through mainThread to onGetTournamentPackSuccess; any thrown exception goes to
 * notifyOnConnectionError.
 */
package com.fennenex.core.tournaments.tournamentmap.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.interactor.EventGameModeBaseInteractorImpl;
import com.fennenex.core.tournaments.tournamentmap.model.GetTournamentPackEntity;
import com.fennenex.core.tournaments.tournamentmap.model.GetTournamentPackResponseEntity;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTournamentPackImpl extends EventGameModeBaseInteractorImpl implements GetTournamentPack {
    private int packId;
    private Callback callback;

    @Override
    public void execute(int packId, Callback callback) {
        // Both the inherited callback field and this class's own field get the same object; the
        // success path reads the own field.
        super.callback = callback;
        this.callback = callback;
        // The fields are written before threadExecutor.run, so run() reads the id and callback of
        // this call.
        this.packId = packId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            // The id is sent as a string, so pack 42 becomes "42".
            params.put("id", "" + packId);

            String json = Connect.getInstance().execute("Events/getTournamentPack", params);
            updateData(json);
            JSONObject responseObject = new JSONObject(json);

            if (ErrorManager.getInstance().check(responseObject)) {
                notifyStatusServerError(responseObject);
            } else {
                GetTournamentPackResponseEntity responseEntity = GetTournamentPackResponseEntity.newInstance(gson, json);
                notifyOnGetTournamentPackSuccess(responseEntity.getResponse());
            }


        } catch (Exception e) {
            // Network, JSON and deserialization failures all end here, and getMessage() may be
            // null.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetTournamentPackSuccess(final GetTournamentPackEntity getTournamentPackEntity) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetTournamentPackSuccess(getTournamentPackEntity);
            }
        });
    }
}
