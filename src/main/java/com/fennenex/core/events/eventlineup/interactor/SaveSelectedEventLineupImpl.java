/*
 * Sends the chosen event lineup to the server. execute stores the arguments and hands this object
 * to threadExecutor, and run builds the request and reports through the inherited callback.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveSelectedEventLineupImpl extends InteractorImpl implements SaveSelectedEventLineup
{
    private SelectedPlayers selectedPlayers;
    private int eventId;


    @Override
    public void execute(int eventId, SelectedPlayers selectedPlayers, Interactor.Callback executeCallback)
    {
        this.callback = executeCallback;
        this.selectedPlayers = selectedPlayers;
        this.eventId = eventId;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("event_id", eventId + "");
            JSONArray playersArray = new JSONArray();
            for (Jugador jugador : selectedPlayers.getAsList())
                playersArray.put(jugador.getId());
            // Players are sent as a JSON array of ids in list order, for example [5,9].
            params.put("players", playersArray.toString());
            String data = Connect.getInstance().execute("Events/saveLineUp", params);
            updateData(data);
            // The reply is stored first and then checked for an error status; a reply that is not
            // JSON throws here.
            notifyStatusServerError(new JSONObject(data));
        }
        catch (Exception e)
        {
            // Any failure, network or parsing, is reported as a connection error carrying the
            // exception message.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
