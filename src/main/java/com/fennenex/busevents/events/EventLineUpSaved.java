/*
 * Carries one Event, set once by the constructor and read through getEvent, since no setter
 * exists. Serializing it succeeds only if the held Event is serializable too.
 */
package com.fennenex.busevents.events;

import com.fennenex.core.events.model.Event;

import java.io.Serializable;

public class EventLineUpSaved implements Serializable {
	private static final long serialVersionUID = -7384555753634681453L;
	private Event event;
    
    public EventLineUpSaved(Event e) {
        this.event = e;
    }
    
    public Event getEvent() {
		return event;
	}
    
}
