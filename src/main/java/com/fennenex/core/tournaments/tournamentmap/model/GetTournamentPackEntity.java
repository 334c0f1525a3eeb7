/*
 * Gson-mapped pack payload: the server's nested "datos" object fills a private Entity holding id,
 * name ("nombre"), image ("imagen") and the raw tournaments array ("torneos"), and the public
 * getters read straight through it.
 */
package com.fennenex.core.tournaments.tournamentmap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONArray;

public class GetTournamentPackEntity implements Serializable {
    private static final long serialVersionUID = -3659388160369352772L;
    @Expose
    @SerializedName("datos")
    private Entity data;

    /**
     * Every getter dereferences data, so each one needs a response that carried the "datos"
     * object.
     */
    public JSONArray getTournaments() {
        return data.tournaments;
    }

    public String getName() {
        return data.name;
    }

    public String getImage() {
        return data.image;
    }

    public int getId() {
        return data.id;
    }

    private class Entity implements Serializable {
        private static final long serialVersionUID = 6010983846242203503L;
        @Expose
        private int id;
        @Expose
        @SerializedName("nombre")
        private String name;
        @Expose
        @SerializedName("imagen")
        private String image;
        @Expose
        @SerializedName("torneos")
        private JSONArray tournaments;
    }
}
