package com.fennenex.core.playertransaction.confirmation.model;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Jugador;
import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of a negotiation for a market player, as the server sends it in the market node
 * ("TopPlayers" or "Draft") of the negotiation replies: the player, the coins and cash the deal
 * costs, the squad players given in exchange, how close the offer is to being accepted (0-100), the
 * league of the offer, and the message sent when the negotiation is closed.
 */
public class NegotiationData implements Serializable {

    private static final long serialVersionUID = 7930563370184102351L;

    private PlayerTransaction playerTransaction;
    private int cash;
    private int coins;
    private int progress;
    private int leagueId;
    private String closeNegotiationMessage;
    private final List<Jugador> selectedPlayers = new ArrayList<>();

    public NegotiationData(JSONObject data) {
        final Data node = Data.getInstance(data);
        playerTransaction = new PlayerTransaction(node.getJSONObject("jugador").toJSONObject());
        cash = node.getInt("cash", 0).toInt();
        coins = node.getInt("escudos", 0).toInt();
        progress = node.getInt("porcentaje", 0).toInt();
        leagueId = node.getInt("liga", 0).toInt();
        closeNegotiationMessage = data.optString("mensaje_cierre", "");

        final JSONArray selected = node.getJSONArray("jugadores_seleccionados").toJSONArray();
        for (int i = 0; i < selected.length(); i++) {
            final JSONObject player = selected.optJSONObject(i);
            if (player != null) selectedPlayers.add(new Jugador(player));
        }
    }

    public PlayerTransaction getPlayerTransaction() {
        return playerTransaction;
    }

    public int getCash() {
        return cash;
    }

    public int getCoins() {
        return coins;
    }

    public int getProgress() {
        return progress;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public String getCloseNegotiationMessage() {
        return closeNegotiationMessage;
    }

    public List<Jugador> getSelectedPlayers() {
        return selectedPlayers;
    }

    /**
     * Whether a squad player is one of those given in exchange.
     */
    public boolean isSelected(Jugador player) {
        for (Jugador selected : selectedPlayers) {
            if (selected.getId() == player.getId()) return true;
        }
        return false;
    }
}
