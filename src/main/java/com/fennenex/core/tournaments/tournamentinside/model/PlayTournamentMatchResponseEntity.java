/*
 * Gson model for the match reply, shaped as {"Events": {"datos": {"torneo": ..., "mi_partido":
 * ...}, "event": ...}}. newInstance parses the reply with the caller's Gson plus two adapters: one
 * builds Torneo from an org.json copy of its node, the other turns a Gson node into an org.json
 * JSONObject. The getters reach into the nested entities and throw NullPointerException if
 * "Events" or "datos" is missing.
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

public class PlayTournamentMatchResponseEntity implements Serializable {

    private static final long serialVersionUID = 4785144412002488558L;
    @Expose
    @SerializedName("Events")
    private EventsEntity eventsEntity;

    public static PlayTournamentMatchResponseEntity newInstance(Gson gson, String content) {
        // Each call builds a fresh Gson that carries both adapters.
        return new PlayTournamentMatchResponseEntityGson(gson).getGson()
                .fromJson(content, PlayTournamentMatchResponseEntity.class);
    }

    public Torneo getTournament() {
        return eventsEntity.dataEntity.tournament;
    }

    public JSONObject getMatchJSON() {
        // Returns "mi_partido" as an org.json object; it is null when the key is missing and empty
        // when conversion failed.
        return eventsEntity.dataEntity.matchJson;
    }

    public Event getEvent() {
        return eventsEntity.event;
    }

    /**
     * Contents of "Events": the "datos" entity plus the sibling "event".
     */
    private class EventsEntity implements Serializable {
        private static final long serialVersionUID = -8127103948087238811L;

        @Expose
        @SerializedName("datos")
        private DataEntity dataEntity;

        @Expose
        @SerializedName("event")
        private Event event;
    }

    /**
     * Contents of "datos": the tournament and the player's own match.
     */
    private class DataEntity implements Serializable {

        private static final long serialVersionUID = -6363218663350639418L;
        @Expose
        @SerializedName("torneo")
        private Torneo tournament;

        @Expose
        @SerializedName("mi_partido")
        private JSONObject matchJson;
    }

    /**
     * Adds the Torneo and JSONObject deserializers to the shared builder setup.
     */
    private static class PlayTournamentMatchResponseEntityGson extends CustomGsonBuilder {
        PlayTournamentMatchResponseEntityGson(Gson gson) {
            super(gson);
        }

        @Override
        protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
            return gsonBuilder
                    .registerTypeAdapter(Torneo.class, (JsonDeserializer<Torneo>) (json, typeOfT, context) -> {
                        try {
                            return new Torneo(new JSONObject(json.getAsJsonObject().toString()));
                        } catch (JSONException e) {
                            throw new JsonParseException(e);
                        }
                    })
                    .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, typeOfT, context) -> {
                        try {
                            // A non-object node, such as an array, throws IllegalStateException
                            // from getAsJsonObject, which this catch does not handle.
                            return new JSONObject(json.getAsJsonObject().toString());
                        } catch (JSONException e) {
                            // Unlike the Torneo adapter, this one swallows the error, so a bad
                            // "mi_partido" leaves an empty object and the parse goes on.
                            e.printStackTrace();
                            return new JSONObject();
                        }
                    });
        }
    }
}
