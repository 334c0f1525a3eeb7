/*
 * A Jugador extended with the list of costs needed to exchange for that player and a mutable
 * availability flag. It is built only from an org.json object by the custom deserializer; the
 * Jugador constructor reads the player fields and this class reads the cost array.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.GiftBonusDataGson;
import com.fennenex.data.Jugador;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class PlayerEventExchange extends Jugador{

    private static final long serialVersionUID = 7337593518634300911L;

    private List<GiftBonus> costs;
    private boolean isAvailable;

    PlayerEventExchange(JSONObject jPlayer){
        super(jPlayer);
        Type typeCostsList = new TypeToken<List<GiftBonus>>() {}.getType();
        // Parses the cost array with GiftBonusDataGson over a fresh Gson, yielding GiftBonus
        // subtypes that the availability check casts by type.
        costs = new GiftBonusDataGson(new Gson()).getGson().fromJson(jPlayer.optJSONArray("cost").toString(), typeCostsList );
        // Starts true; UpdateAvailabilityImpl later overwrites it from the user's balances.
        isAvailable = true;
    }

    public List<GiftBonus> getCosts() {
        return costs;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }
}
