/*
 * Serializable message that carries one Event, set at construction and read back through its
 * getter.
 */
package com.fennenex.core.events.model.eventbus;

import com.fennenex.core.events.model.Event;

import java.io.Serializable;

public class OnUpdateEvent implements Serializable {
    private static final long serialVersionUID = 4998219171101225659L;
    private Event event;

    public OnUpdateEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
