/*
 * One ranking row filled by Gson from the reply; it only holds values and has no setters.
 */
package com.fennenex.core.ranking.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a ranking as the server sends it.
 */
public class UserRanking implements Serializable {
    private static final long serialVersionUID = 8721390754461062219L;

    @Expose
    @SerializedName(value = "id_usuario", alternate = "id")
    private int id;

    @Expose
    @SerializedName("posicion")
    private int position;

    @Expose
    @SerializedName("nombre")
    private String name = "";

    @Expose
    @SerializedName("puntos")
    private int points;

    @Expose
    @SerializedName("id_franquicia")
    private int franchiseId;

    @Expose
    @SerializedName("pais")
    private String country = "";

    @Expose
    @SerializedName("visibilidad")
    private int visibilityType;

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public String getCountry() {
        return country;
    }

    public int getVisibilityType() {
        return visibilityType;
    }
}
