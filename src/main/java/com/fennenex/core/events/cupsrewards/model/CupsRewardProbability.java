/*
 * Holds one reward category and its percentage chance, read from or written to JSON by Gson under
 * the keys cat and perc.
 */
package com.fennenex.core.events.cupsrewards.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CupsRewardProbability implements Serializable {
    private static final long serialVersionUID = -5053530718063430915L;
    @Expose
    @SerializedName("cat")
    private String category;
    @Expose
    @SerializedName("perc")
    private int probability;

    /**
     * Starts category as an empty string, so a JSON object without cat leaves it non-null;
     * probability stays 0.
     */
    public CupsRewardProbability() {
        this.category = "";
    }

    public CupsRewardProbability(String category, int probability) {
        this.category = category;
        this.probability = probability;
    }

    public String getCategory() {
        return category;
    }

    public int getProbability() {
        return probability;
    }
}
