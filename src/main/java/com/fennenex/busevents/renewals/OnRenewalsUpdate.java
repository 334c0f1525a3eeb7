package com.fennenex.busevents.renewals;

import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.Jugador;

import java.util.List;

/**
 * Posted after the renewals have been fetched again: the players whose contracts are up for
 * renewal and the renewals feed.
 */
public class OnRenewalsUpdate {

    private List<Jugador> players;
    private List<FeedPlayer> feedPlayers;

    public OnRenewalsUpdate(List<Jugador> players, List<FeedPlayer> feedPlayers) {
        this.players = players;
        this.feedPlayers = feedPlayers;
    }

    public List<Jugador> getPlayers() {
        return players;
    }

    public List<FeedPlayer> getFeedPlayers() {
        return feedPlayers;
    }
}
