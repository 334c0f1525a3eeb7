/*
 * Holds the request flow shared by the bid and buy renewal interactors. run sends the subclass's
 * service and form, then parses the reply. Unless ErrorManager flags the reply, it refreshes
 * renewal state across the app before handing the reply to the subclass. From the Contracts object
 * it rebuilds the current auctions and the auction feed, stores the number of current auctions on
 * Usuario, and posts two EventBus events so other screens refresh. Subclasses supply getService,
 * obtainPost and notifyOnSuccess.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.busevents.navigation.OnAvailableRenewalsUpdate;
import com.fennenex.busevents.renewals.OnRenewalsUpdate;
import com.fennenex.connect.Connect;
import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RenegotiateUseCase extends InteractorImpl
{

    @Override
    public void run()
    {
        try
        {
            String network = Connect.getInstance().execute(getService(), obtainPost());
            updateData(network);
            JSONObject data = new JSONObject(network);
            // Server status errors are reported first. The rest of the block runs only when the
            // error check finds nothing.
            notifyStatusServerError(data);
            if (!ErrorManager.getInstance().check(data))
            {
                JSONObject contractsData = data.optJSONObject("Contracts");
                List<Jugador> players = obtainPlayers(contractsData.optJSONArray("subastas_actuales"));
                JSONArray feedArray = contractsData.optJSONArray("feed_subastas");
                Type type = new TypeToken<List<FeedPlayer>>(){}.getType();
                List<FeedPlayer> feedPlayers = gson.fromJson(feedArray.toString(), type);
                // The available-renewals count equals the number of current auctions, so three
                // entries in subastas_actuales set it to 3.
                Usuario.getInstance().setAvailableRenewals(players.size());
                EventBus.getDefault().post(new OnAvailableRenewalsUpdate());
                EventBus.getDefault().post(new OnRenewalsUpdate(players, feedPlayers));
                notifyOnSuccess(data);
            }
        } catch (Exception e)
        {
            // Any exception thrown above is reported as a connection error with its message. That
            // covers the network call, JSON parsing, a reply without Contracts data, and the
            // subclass's notifyOnSuccess.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private List<Jugador> obtainPlayers(JSONArray playersArray)
    {
        List<Jugador> players = new ArrayList<>();
        // Each array element becomes one Jugador, in order; an empty array gives an empty list.
        for (int x = 0; x < playersArray.length(); x++)
        {
            JSONObject playerJson = playersArray.optJSONObject(x);
            players.add(new Jugador(playerJson));
        }

        return players;
    }

    protected abstract String getService();

    protected abstract void notifyOnSuccess(JSONObject data);

    protected abstract Map<String, String> obtainPost();

}
