package com.fennenex.busevents;

import com.fennenex.data.Jugador;

/**
 * Posted after a player has been sold and removed from the user's squad.
 */
public class OnSoldPlayer {

    private Jugador player;

    public OnSoldPlayer(Jugador player) {
        this.player = player;
    }

    public Jugador getPlayer() {
        return player;
    }
}
