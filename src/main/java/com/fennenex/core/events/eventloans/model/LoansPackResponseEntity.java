/*
 * Gson target for the pack reply. The Event is nested in the "event" field of an "Events" object,
 * and getEvent unwraps it. Fields marked @Expose take part only if the Gson instance is built to
 * honour that annotation.
 */
package com.fennenex.core.events.eventloans.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.Event;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoansPackResponseEntity extends ServerResponse
{

    private static final long serialVersionUID = 1249052452616347421L;

    @Expose
    @SerializedName("Events")
    EventsEntity eventsEntity;

    public Event getEvent()
    {
        // If the reply has no "Events" object, eventsEntity stays null and this throws
        // NullPointerException.
        return eventsEntity.event;
    }

    private class EventsEntity implements Serializable
    {

        private static final long serialVersionUID = -5439642863932114882L;

        @Expose
        @SerializedName("event")
        private Event event;
    }

}
