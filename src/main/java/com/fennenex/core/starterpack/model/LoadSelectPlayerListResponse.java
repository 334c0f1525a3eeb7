/*
 * Turns a raw JSON server reply into a status code and a list of Jugador objects, one for each
 * entry of the "Offers" array. The constructor parses the text once and then reads the status
 * before the players. If the text is not valid JSON, the error is only logged, and both the status
 * and the players field stay unset, so getPlayers returns null.
 */
package com.fennenex.core.starterpack.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Jugador;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadSelectPlayerListResponse extends ServerResponse {
    private List<Jugador> players;

    protected JSONObject rawJsonObject;

    public LoadSelectPlayerListResponse(String rawJson) {
        try {
            rawJsonObject = new JSONObject(rawJson);
            parseStatus();
            parsePlayers();
        } catch (JSONException e) {
            Functions.myLog("Could not parse player list");
        }
    }

    private void parsePlayers() {
        List<Jugador> list = new ArrayList<>();
        // The "Offers" array is looked up again on every pass, once for the loop bound and once
        // for the element.
        for (int i = 0; i < Data.getInstance(rawJsonObject).getJSONArray("Offers").toJSONArray().length(); i++) {
            list.add(new Jugador(Data.getInstance(rawJsonObject).getJSONArray("Offers").getJSONObject(i).toJSONObject()));
        }
        this.players = list;
    }

    private void parseStatus() {
        setStatus(Data.getInstance(rawJsonObject).getInt("status").toInt());
    }

    public List<Jugador> getPlayers() {
        return players;
    }
}
