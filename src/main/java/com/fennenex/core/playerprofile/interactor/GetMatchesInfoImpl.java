/*
 * Sends the player, season and cached time to the matches-info endpoint on the executor's thread,
 * then posts the parsed MatchesInfo back on the main thread. execute copies its arguments into
 * fields that run reads later. Connection failures, and any exception while parsing, go to the
 * base class's error notifications instead.
 */
package com.fennenex.core.playerprofile.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetMatchesInfoImpl extends InteractorImpl implements GetMatchesInfo {

    private Callback callback;
    private int playerId;
    private int seasonId;
    private long lastUpdate;

    @Override
    public void execute(int playerId, int seasonId, long lastUpdate, Callback callback) {
        // Setting both fields lets the base class reach the same callback that this class uses for
        // the typed result.
        super.callback = this.callback = callback;
        this.playerId = playerId;
        this.seasonId = seasonId;
        this.lastUpdate = lastUpdate;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("id_jugador", String.valueOf(playerId));
            params.put("id_temporada", String.valueOf(seasonId));
            // Time of the cached copy: when nothing changed since then the reply carries no
            // statistics and the presenter keeps the cached ones.
            params.put("last_update", String.valueOf(lastUpdate));

            final String data;
            try {
                data = Connect.getInstance().execute("Players/getMatchesInfo", params);
            } catch (IOException e) {
                notifyOnConnectionError(callback, e.getMessage());
                return;
            }

            updateData(data);

            final JSONObject json = new JSONObject(data);

            notifyStatusServerError(json);

            // Only a reply that passes the error check is delivered. When the Players or
            // matches_info node is missing, MatchesInfo is built from null.
            if (!ErrorManager.getInstance().check(json)) {
                JSONObject players = json.optJSONObject("Players");
                JSONObject matchesInfo = players == null ? null : players.optJSONObject("matches_info");
                notifyOnGetMatchesInfo(new MatchesInfo(matchesInfo));
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetMatchesInfo(final MatchesInfo matchesInfo) {
        // playerId goes with the result so the receiver can tell which player it belongs to.
        mainThread.post(() -> callback.onGetMatchesInfo(playerId, matchesInfo));
    }
}
