package com.fennenex.core.renewals.renewalshow.model.eventbus;

import com.fennenex.data.Jugador;

/**
 * Posted when the signing show of an event player is closed with continue: the event screen opens
 * its line-up with the signed player.
 */
public class OnGoToLineupEvent {

    private Jugador player;

    public OnGoToLineupEvent(Jugador player) {
        this.player = player;
    }

    public Jugador getPlayer() {
        return player;
    }
}
