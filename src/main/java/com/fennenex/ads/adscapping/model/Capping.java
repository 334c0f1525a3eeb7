package com.fennenex.ads.adscapping.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Capping of one ad type: a global block end and a block end per placement, all in epoch seconds.
 * The placements map is declared as Map so AdsCappingEntity's Map adapter parses its keys into T.
 */
public class Capping<T> implements Serializable {
    private static final long serialVersionUID = 4716113409826335617L;

    /**
     * 0 when the key is missing, which never blocks.
     */
    @Expose
    @SerializedName("time_to_block")
    private long timeToBlock;

    /**
     * Null when the key is missing.
     */
    @Expose
    @SerializedName("placements")
    private Map<T, Long> placements;

    public long getTimeToBlock() {
        return timeToBlock;
    }

    public Map<T, Long> getPlacements() {
        return placements;
    }
}
