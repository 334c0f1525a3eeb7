/*
 * Sends the chosen lineup to the server on a background thread and reports the outcome on the main
 * thread. execute stores the roster and callback before handing itself to threadExecutor, since
 * run reads both. run sends the player ids as a JSON array under the alineacion parameter to
 * Roster/setLineUp, and when ErrorManager's check returns false it refreshes the roster from the
 * user's plantilla and calls onSaveLineUpSuccess. Any exception, including an unparsable reply,
 * ends in notifyOnConnectionError with its message.
 */
package com.fennenex.core.lineup.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveLineUpImpl extends InteractorImpl implements SaveLineUp {

    private LineUpRoster lineUpRoster;
    private Callback callback;

    @Override
    public void execute(LineUpRoster lineUpRoster, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.lineUpRoster = lineUpRoster;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            JSONArray jArray = new JSONArray();
            List<Jugador> playerList = obtainPlayerList();
            for (Jugador jugador : playerList)
                jArray.put(jugador.getId());
            params.put("alineacion", jArray.toString());

            String result = Connect.getInstance().execute("Roster/setLineUp", params);

            // updateData receives the raw reply before it is parsed or checked for errors.
            updateData(result);

            JSONObject json = new JSONObject(result);
            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                // Recomputes the maps, values and best lineup from the user's current plantilla
                // after the save.
                lineUpRoster.refresh(Usuario.getInstance().getPlantilla());
                notifyOnSaveLineUpSuccess();
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private List<Jugador> obtainPlayerList() {
        // With defense unlocked, called-up players from blockedPlayers join the lined-up ones;
        // that list comes from the last refresh, so it is non-empty only if that refresh ran while
        // defense was locked.
        if(Usuario.getInstance().isDefensiveUnlocked()) {
            List<Jugador> result = new ArrayList<>(lineUpRoster.getLinedUpAsArray());
            List<Jugador> blockedPlayers = lineUpRoster.getBlockedPlayers();
            for(Jugador jugador : blockedPlayers)
                if(jugador.isConvocado())
                    result.add(jugador);

            return result;
        } else {
            return lineUpRoster.getLinedUpAsArray();
        }
    }

    private void notifyOnSaveLineUpSuccess() {
        mainThread.post(() -> callback.onSaveLineUpSuccess());
    }
}
