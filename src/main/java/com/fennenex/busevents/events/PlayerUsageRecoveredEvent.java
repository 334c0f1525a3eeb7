/*
 * Carries a player id, that player's usage value and the related Event. All three are set once by
 * the constructor and exposed only through getters, so an instance cannot change after
 * construction.
 */
package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

public class PlayerUsageRecoveredEvent {

    private int playerId;
    private int playerUsage;
    private Event event;
    
    public PlayerUsageRecoveredEvent(int id, int usage, Event e) {
        this.playerId = id;
        this.playerUsage = usage;
        this.event = e;
    }
    
    public int getPlayerId() {
        return playerId;
    }
    
    public int getPlayerUsage() {
        return playerUsage;
    }
    
    public Event getEvent() {
        return event;
    }
    
}
