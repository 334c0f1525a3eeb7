/*
 * Carries one Event, set by the constructor and read through getEvent. Unlike EventLineUpSaved, it
 * does not implement Serializable.
 */
package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

public class LineupUsageRecoveredEvent {

    private Event event;
    
    public LineupUsageRecoveredEvent(Event e) {
        this.event = e;
    }
    
    public Event getEvent() {
        return event;
    }
    
}
