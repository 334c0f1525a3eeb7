/*
 * Registers a Gson deserializer for Jugador that copies each JSON element into an org.json
 * JSONObject and hands it to the Jugador constructor. The Gson passed in goes straight to
 * CustomGsonBuilder.
 */
package com.fennenex.data.player;

import com.fennenex.data.CustomGsonBuilder;
import com.fennenex.data.Jugador;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerGson extends CustomGsonBuilder {
    public PlayerGson(Gson gson) {
        super(gson);
    }

    @Override
    protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder) {
        return gsonBuilder.registerTypeAdapter(Jugador.class, (JsonDeserializer<Jugador>) (json, typeOfT, context) -> {
            try {
                // If org.json rejects the text, the stack trace is printed and a Jugador built
                // from an empty JSONObject is returned, so this adapter never yields null.
                JSONObject jsonObject = new JSONObject(json.getAsJsonObject().toString());
                return new Jugador(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new Jugador(new JSONObject());
        });
    }
}
