package com.fennenex.core.franchisebattle.standings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A playoff series between two franchises; a side is null while it is still undecided (the server
 * sends an empty object).
 */
public class PlayoffMatch implements Serializable {
    private static final long serialVersionUID = -2386409146510837784L;

    @Expose
    @SerializedName("local")
    private PlayoffFranchise homeFranchise;

    @Expose
    @SerializedName("visitante")
    private PlayoffFranchise awayFranchise;

    public PlayoffFranchise getHomeFranchise() {
        return homeFranchise;
    }

    public PlayoffFranchise getAwayFranchise() {
        return awayFranchise;
    }
}
