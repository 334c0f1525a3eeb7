/*
 * Top-level server response whose "Events" key holds the tournament pack. newInstance wraps the
 * caller's Gson in a CustomGsonBuilder subclass that registers a JSONArray adapter, then
 * deserializes the whole JSON string into this class.
 */
package com.fennenex.core.tournaments.tournamentmap.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.CustomGsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;

public class GetTournamentPackResponseEntity extends ServerResponse {
    private static final long serialVersionUID = 6898738953147637408L;
    @Expose
    @SerializedName("Events")
    private GetTournamentPackEntity response;

    public static GetTournamentPackResponseEntity newInstance(Gson gson, String json) {
        return new GetTournamentPackResponseEntityGson(gson).getGson().fromJson(json, GetTournamentPackResponseEntity.class);
    }

    public GetTournamentPackEntity getResponse() {
        return response;
    }

    private static class GetTournamentPackResponseEntityGson extends CustomGsonBuilder {
        GetTournamentPackResponseEntityGson(Gson gson) {
            super(gson);
        }

        @Override
        protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
            // Gson has no built-in mapping for org.json's JSONArray, so this adapter turns the
            // Gson element back into JSON text and parses that with the JSONArray constructor.
            return gsonBuilder.registerTypeAdapter(JSONArray.class,
                    (JsonDeserializer<JSONArray>) (json, typeOfT, context) -> {
                        try {
                            return new JSONArray(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return new JSONArray();
                        }
                    });
        }
    }
}
