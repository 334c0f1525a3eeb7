/*
 * Gson target for the buy response, whose Events object holds a player field; getPlayer reaches
 * through that wrapper.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Jugador;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyMacroPlayerResponseEntity extends ServerResponse{

    private static final long serialVersionUID = 1524386521315991450L;

    @Expose
    @SerializedName("Events")
    private Entity entity;

    /**
     * Reads the player from the nested Events object, so that object must be present in the parsed
     * response.
     */
    public Jugador getPlayer() {
        return entity.player;
    }

    /**
     * Exists only to mirror the JSON nesting under Events.
     */
    private class Entity implements Serializable{

        private static final long serialVersionUID = -2292731647519402335L;

        @Expose
        @SerializedName("player")
        private Jugador player;

    }
}
