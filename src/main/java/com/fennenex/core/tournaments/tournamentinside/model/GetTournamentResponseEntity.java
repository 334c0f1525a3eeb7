/*
 * Gson model for the tournament reply, shaped as {"Events": {"datos": {"torneo": ...}, "event":
 * ...}}. newInstance wraps the caller's Gson in a CustomGsonBuilder subclass that adds a Torneo
 * deserializer, then parses the whole reply with it. The getters walk the nested private classes
 * to reach the tournament and the event.
 */
package com.fennenex.core.tournaments.tournamentinside.model;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.CustomGsonBuilder;
import com.fennenex.data.tournaments.Torneo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTournamentResponseEntity implements Serializable {

    private static final long serialVersionUID = -8148573440927671426L;
    @Expose
    @SerializedName("Events")
    private EntityData dataEntity;

    public static GetTournamentResponseEntity newInstance(Gson gson, String content) {
        // A new builder wrapper is made on every call, so the Torneo adapter comes with each
        // parse.
        return new GetTournamentResponseEntityGson(gson).getGson().fromJson(content, GetTournamentResponseEntity.class);
    }

    public Torneo getTournament() {
        // Throws NullPointerException when Events or datos is absent, and returns null when torneo
        // is absent.
        return dataEntity.tournamentEntity.tournament;
    }

    public Event getEvent() {
        // Returns null when the "event" key is missing, and throws NullPointerException when
        // "Events" is missing.
        return dataEntity.event;
    }

    /**
     * Holds the "Events" object: "datos" wraps the tournament and "event" sits beside it.
     */
    private class EntityData implements Serializable {
        private static final long serialVersionUID = 8562641233272819628L;

        @Expose
        @SerializedName("datos")
        private TournamentEntity tournamentEntity;

        @Expose
        @SerializedName("event")
        private Event event;
    }

    private class TournamentEntity implements Serializable {
        private static final long serialVersionUID = 8679626481243687910L;

        @Expose
        @SerializedName("torneo")
        private Torneo tournament;
    }

    

    /**
     * Supplies the adapters that CustomGsonBuilder adds to the Gson built for this reply.
     */
    private static class GetTournamentResponseEntityGson extends CustomGsonBuilder {
        GetTournamentResponseEntityGson(Gson gson) {
            super(gson);
        }

        @Override
        protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
            return gsonBuilder
                    .registerTypeAdapter(Torneo.class, (JsonDeserializer<Torneo>) (json, typeOfT, context) -> {
                        try {
                            // getAsJsonObject throws IllegalStateException when "torneo" is not a
                            // JSON object, for example an array.
                            return new Torneo(new JSONObject(json.getAsJsonObject().toString()));
                        } catch (JSONException e) {
                            // The wrapped JSONException makes fromJson fail, so the whole reply is
                            // rejected instead of keeping a partial tournament.
                            throw new JsonParseException(e);
                        }
                    });
        }
    }
}
