package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.fennenex.data.Jugador;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class PlayerGiftBonus extends GiftBonus {
    private static final long serialVersionUID = -4316725307541187630L;

    /**
     * The player travels under "datos" (or "jugador") and is built with Jugador's JSON
     * constructor, whichever Gson parses the bonus.
     */
    @Expose
    @SerializedName(value = "datos", alternate = "jugador")
    @JsonAdapter(JugadorDeserializer.class)
    private Jugador player;

    public Jugador getPlayer() {
        return player;
    }

    /**
     * A JSON object becomes a Jugador; anything else, or text org.json cannot read, gives null.
     */
    static class JugadorDeserializer implements JsonDeserializer<Jugador> {
        @Override
        public Jugador deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null || !json.isJsonObject()) return null;
            try {
                return new Jugador(new JSONObject(json.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
