/*
 * Holds a booster's data parsed from JSON keys, chooses its title by the enabled flag and runs its
 * countdown locally from construction time.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventBooster implements Serializable {
    private static final long serialVersionUID = 8290969011155578323L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("desc")
    private String description = "";

    @Expose
    @SerializedName("progress")
    private int progress;

    @Expose
    @SerializedName("cooldown_cost")
    private int cooldownCost;

    @Expose
    @SerializedName("enabled")
    private int enabled;

    @Expose
    @SerializedName("value")
    private String value = "";

    @Expose
    @SerializedName("title_enabled")
    private String titleEnabled = "";

    @Expose
    @SerializedName("countdown")
    private int countdown;

    /**
     * Construction time in milliseconds, the instant the countdown field is measured from.
     */
    private long lastUpdate = System.currentTimeMillis();


    public EventBooster(){}

    public int getId() {
        return id;
    }

    public String getTitle() {
        // Only enabled == 1 selects titleEnabled; any other value, including the 0 a missing key
        // leaves, returns title.
        if(isEnabled()){
            return titleEnabled;
        }else {
            return title;
        }
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the raw flag, unlike isEnabled, which reduces it to a boolean.
     */
    public int getEnabled(){
        return enabled;
    }

    public int getProgress(){ return progress;}

    public String getValue(){
        return value;
    }

    public int getCountdown(){
        // Subtracts the whole seconds elapsed since construction and casts the result to int,
        // reporting zero or less as 0: a countdown of 30 gives 0 after 31.2 s and 20 after 10.5 s.
        long passedSecs = (System.currentTimeMillis() - lastUpdate) / 1000;
        int timeLeft = (int)(countdown - passedSecs);
        return timeLeft <= 0 ? 0 : timeLeft;
    }

    public String getTitleEnabled(){
        return titleEnabled;
    }

    public int getCooldownCost(){
        return cooldownCost;
    }

}
