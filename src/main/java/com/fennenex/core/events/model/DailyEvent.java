/*
 * Holds one daily event parsed from JSON keys, with a countdown that keeps running locally from
 * the moment the object is built.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyEvent implements Serializable {
    private static final long serialVersionUID = 2366317205252104550L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("countdown")
    private long countdown;

    /**
     * Construction time in milliseconds; the countdown field is measured from this instant.
     */
    private long lastUpdate = System.currentTimeMillis();

    @Expose
    @SerializedName("image")
    private String image = "";

    /**
     * getName reads the value of the JSON description key.
     */
    @Expose
    @SerializedName("description")
    private String name = "";

    @Expose
    @SerializedName("played")
    private int isPlayed;

    @Expose
    @SerializedName("url")
    private String url = "";

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("id_type")
    private int typeId;

    public int getId(){
        return id;
    }

    public long getCountdown(){
        // Subtracts the whole seconds elapsed since construction and clamps at zero: a countdown
        // of 120 with 45.9 s elapsed gives 75.
        long remoteSecs = (System.currentTimeMillis() - lastUpdate) / 1000;
        long newValue = countdown - remoteSecs;
        return newValue < 0 ? 0 : newValue;
    }

    public String getImage(){
        return image;
    }

    public String getName(){
        return name;
    }

    public String getUrl(){
        return url;
    }

    public int getType(){
        return type;
    }

    public int getTypeId(){
        return typeId;
    }

    public boolean hasBeenPlayed(){
        // Only the value 1 counts as played.
        return isPlayed == 1;
    }
}
