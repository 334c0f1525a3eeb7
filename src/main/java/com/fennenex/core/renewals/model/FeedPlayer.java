package com.fennenex.core.renewals.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of Contracts.feed_subastas: who renewed which player, how long ago, and for how much.
 * Same entry form as the free agents' feed.
 */
public class FeedPlayer implements Serializable {
    private static final long serialVersionUID = 3325487104870390128L;

    @Expose
    @SerializedName(value = "nombre_usuario", alternate = "usuario")
    private String userName = "";

    @Expose
    @SerializedName(value = "nombre_jugador", alternate = "jugador")
    private String playerName = "";

    @Expose
    @SerializedName(value = "tiempo", alternate = "timer")
    private String timer = "";

    @Expose
    @SerializedName(value = "cantidad", alternate = "puja")
    private long amount;

    public String getUserName() {
        return userName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getTimer() {
        return timer;
    }

    public long getAmount() {
        return amount;
    }
}
