/*
 * Parses a server response whose tournament sits under Events, then datos, then torneo; both
 * interactors in this document use it. newInstance wraps the caller's Gson in a builder subclass
 * that registers a Torneo deserializer, so the nested tournament is built by Torneo's own
 * JSONObject constructor. getTournament then walks the two wrapper objects down to that Torneo.
 */
package com.fennenex.core.tournaments.tournamententrance.model;

import com.fennenex.connect.ServerResponse;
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

public class BaseEventTournamentResponseEntity extends ServerResponse {

    private static final long serialVersionUID = 3033810249060907056L;

    @SerializedName("Events")
    @Expose
    private EventsEntity eventsEntity;

    /**
     * A new Gson that includes the Torneo adapter is built on each call, and the whole response is
     * read into this class.
     */
    public static BaseEventTournamentResponseEntity newInstance(Gson gson, String json) {
        Gson buildGson = new BaseEventTournamentResponseEntityGson(gson).getGson();
        return buildGson.fromJson(json, BaseEventTournamentResponseEntity.class);
    }

    /**
     * Walks Events and then datos. If either is missing from the response, this throws
     * NullPointerException, which the interactors catch and report as a connection error. A
     * missing torneo alone returns null.
     */
    public Torneo getTournament() {
        return eventsEntity.dataEntity.tournament;
    }

    private static class BaseEventTournamentResponseEntityGson extends CustomGsonBuilder {

        private BaseEventTournamentResponseEntityGson(Gson gson) {
            super(gson);
        }

        @Override
        protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
            return gsonBuilder
                    .registerTypeAdapter(Torneo.class, (JsonDeserializer<Torneo>) (json, typeOfT, context) -> {
                        try {
                            return new Torneo(new JSONObject(json.getAsJsonObject().toString()));
                        } catch (JSONException e) {
                            // When the tournament cannot be built, parsing of the response fails.
                            throw new JsonParseException(e);
                        }
                    });
        }

    }

    private class DataEntity implements Serializable {

        private static final long serialVersionUID = 4544596891338832418L;

        @SerializedName("torneo")
        @Expose
        private Torneo tournament;

    }

    private class EventsEntity implements Serializable {

        private static final long serialVersionUID = 6878984988007983300L;

        @SerializedName("datos")
        @Expose
        private DataEntity dataEntity;

    }

}
