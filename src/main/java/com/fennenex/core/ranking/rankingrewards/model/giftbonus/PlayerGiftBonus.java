package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerGiftBonus extends GiftBonus {
    private static final long serialVersionUID = -4316725307541187630L;

    /**
     * The player travels under "datos" (or "jugador"); the Gson that parses it turns it into a
     * Jugador through Jugador's JSON constructor.
     */
    @Expose
    @SerializedName(value = "datos", alternate = "jugador")
    private Jugador player;

    public Jugador getPlayer() {
        return player;
    }
}
