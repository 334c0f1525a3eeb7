/*
 * Supplies a Gson that deserializes each PlayerEventExchange by hand. The adapter converts Gson's
 * JSON tree to an org.json JSONObject and passes it to the package-private constructor, which
 * parses the player and its costs.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.data.CustomGsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePlayersResponseEntityGson extends CustomGsonBuilder {

    public ExchangePlayersResponseEntityGson(Gson gson) {
        super(gson);
    }

    @Override
    protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
        // Converts through text because the PlayerEventExchange constructor only accepts an
        // org.json JSONObject.
        return gsonBuilder.registerTypeAdapter(PlayerEventExchange.class, (JsonDeserializer<PlayerEventExchange>) (json, typeOfT, context) -> {
            JSONObject jPlayer = new JSONObject();
            try {
                jPlayer = new JSONObject(json.getAsJsonObject().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new PlayerEventExchange(jPlayer);
        });
    }
}
