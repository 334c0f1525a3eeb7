package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One side of a playoff series: the franchise (team) and how many of the series' games it won.
 */
public class PlayoffFranchise implements Serializable {
    private static final long serialVersionUID = 5290316348227015412L;

    @Expose
    @SerializedName(value = "id_franquicia", alternate = "id")
    private int teamId;

    @Expose
    @SerializedName(value = "ganados", alternate = "victorias")
    private int wonMatches;

    public int getTeamId() {
        return teamId;
    }

    public int getWonMatches() {
        return wonMatches;
    }
}
