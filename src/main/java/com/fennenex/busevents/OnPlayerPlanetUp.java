package com.fennenex.busevents;

import com.fennenex.data.Jugador;

/**
 * Posted when a player of the user's squad has gone up a planet; the receiver opens the player
 * planet-up screen for that player.
 */
public class OnPlayerPlanetUp {

    private Jugador player;

    public OnPlayerPlanetUp(Jugador player) {
        this.player = player;
    }

    public Jugador getPlayer() {
        return player;
    }
}
