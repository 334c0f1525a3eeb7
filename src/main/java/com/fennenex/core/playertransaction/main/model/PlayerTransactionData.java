package com.fennenex.core.playertransaction.main.model;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a transaction market ("TopPlayers" or "Draft" node): the players on offer and the
 * seconds until the next change of the market, counted from the moment of parsing.
 */
public class PlayerTransactionData {

    private final List<PlayerTransaction> playerTransactions = new ArrayList<>();
    private final int countdown;
    private final long lastUpdate = System.currentTimeMillis();

    public PlayerTransactionData(JSONObject data) {
        countdown = Data.getInstance(data).getInt("countdown", 0).toInt();

        final JSONArray players = Data.getInstance(data).getJSONArray("jugadores").toJSONArray();
        for (int i = 0; i < players.length(); i++) {
            final JSONObject player = players.optJSONObject(i);
            if (player != null) playerTransactions.add(new PlayerTransaction(player));
        }
    }

    public List<PlayerTransaction> getPlayerTransactions() {
        return playerTransactions;
    }

    /**
     * Seconds left; 0 once expired.
     */
    public int getCountdown() {
        long passedSecs = (System.currentTimeMillis() - lastUpdate) / 1000;
        int timeLeft = (int) (countdown - passedSecs);
        return timeLeft <= 0 ? 0 : timeLeft;
    }
}
