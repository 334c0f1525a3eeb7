/*
 * Gson target for the sign-up reply, which reads the event nested under "Events" then "event". The
 * private constructor leaves creation to reflective parsing. getEvent returns whatever the nested
 * entity holds.
 */
package com.fennenex.core.events.eventinscription.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.Event;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InscriptionSignUpEntityResponse extends ServerResponse {
    private static final long serialVersionUID = -374901542032752625L;

    /**
     * Maps the JSON object named "Events" to the wrapper, whose "event" key fills the event field.
     */
    @SerializedName("Events")
    @Expose
    private Entity entity = new Entity();

    private InscriptionSignUpEntityResponse() {}

    public Event getEvent() {
        return entity.event;
    }

    private class Entity implements Serializable {
        private static final long serialVersionUID = 3337185570722892518L;

        @SerializedName("event")
        @Expose
        private Event event = new Event();
    }
}
