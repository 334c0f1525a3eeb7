package com.fennenex.data.user;

import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Rewards of a planet level-up, parsed by Gson from the user's "sube_nivel_planeta" node: the
 * new planet, the coins and cash given and the players added to the squad.
 */
public class PlanetLevelUp {

    @Expose
    @SerializedName("id_planet")
    private int newPlanetId;

    @Expose
    @SerializedName("escudos")
    private long coins;

    @Expose
    @SerializedName("cash")
    private long cash;

    @Expose
    @SerializedName("jugadores")
    private List<Jugador> players;

    public int getNewPlanetId() {
        return newPlanetId;
    }

    public long getCoins() {
        return coins;
    }

    public long getCash() {
        return cash;
    }

    public List<Jugador> getPlayers() {
        return players;
    }
}
