package com.fennenex.core.playertransaction.main.model;

import com.fennenex.data.Jugador;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A player offered in a transaction market (top players, draft): the player plus the coins it
 * costs to open a negotiation and the seconds the offer stays open, counted from the moment of
 * parsing.
 */
public class PlayerTransaction extends Jugador {

    private static final long serialVersionUID = -4693126587071232047L;

    private int negotiationCost;
    private int countdown;
    private long lastUpdate = System.currentTimeMillis();

    public PlayerTransaction(JSONObject data) {
        super(data);
        negotiationCost = Data.getInstance(data).getInt("coste_negociacion", 0).toInt();
        countdown = Data.getInstance(data).getInt("countdown", 0).toInt();
    }

    public int getNegotiationCost() {
        return negotiationCost;
    }

    /**
     * Seconds left for this offer; 0 once expired.
     */
    public int getCountdown() {
        long passedSecs = (System.currentTimeMillis() - lastUpdate) / 1000;
        int timeLeft = (int) (countdown - passedSecs);
        return timeLeft <= 0 ? 0 : timeLeft;
    }
}
