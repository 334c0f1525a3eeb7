/*
 * Holds one game mode of an event as parsed from JSON: its id, image name, lineup power and a type
 * code drawn from the nested Type constants.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventGame implements Serializable {
    private static final long serialVersionUID = -7696110710525973892L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("image_name")
    private String imageName = "";

    /**
     * Starts as Type.NONE, so an entry without a type key keeps 0 rather than matching a real
     * mode.
     */
    @Expose
    @SerializedName("type")
    private int type = Type.NONE;

    @Expose
    @SerializedName("power_lineup")
    private double powerLineUp;

    public EventGame() {
    }

    public int getId() {
        return id;
    }

    public double getPowerLineUp() {
        return powerLineUp;
    }

    public String getImageName() {
        return imageName;
    }

    public int getType(){
        return type;
    }

    /**
     * Source-only constants, so the annotation leaves no trace at runtime and the codes travel as
     * plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int NONE = 0;
        int SPRINTS = 1;
        int TOURNAMENTS = 2;
    }
}
