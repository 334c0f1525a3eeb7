/*
 * Serializable holder for a player's value, level and planet id, filled by Gson from the keys
 * player_value, level and id_planet; it has getters only, so callers can read but not change the
 * values.
 */
package com.fennenex.data.player.fusioninfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoValues implements Serializable {
    private static final long serialVersionUID = -390624009257017116L;

    @Expose
    @SerializedName("player_value")
    private double playerValue;

    public int getLevel(){
        return level;
    }

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("id_planet")
    private int planetId;

    public double getPlayerValue(){
        return playerValue;
    }

    public int getPlanetId(){
        return planetId;
    }
}
