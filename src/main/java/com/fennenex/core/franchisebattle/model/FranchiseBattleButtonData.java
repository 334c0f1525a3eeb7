package com.fennenex.core.franchisebattle.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of the franchise battle button, read from usuario.botones.inicio.summer_season_status. The
 * status picks the button strategy (see FranchiseBattleButtonStrategyFactoryImpl); the countdowns
 * are seconds from the moment of parsing.
 */
public class FranchiseBattleButtonData implements Serializable {
    private static final long serialVersionUID = -6153306120486873940L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("countdown")
    private int countdown;

    @Expose
    @SerializedName("next_summer_countdown")
    private int nextSummerCountdown;

    @Expose
    @SerializedName("min_level")
    private int minLevel;

    @Expose
    @SerializedName("position")
    private int position;

    public int getStatus() {
        return status;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getNextSummerCountdown() {
        return nextSummerCountdown;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getPosition() {
        return position;
    }
}
