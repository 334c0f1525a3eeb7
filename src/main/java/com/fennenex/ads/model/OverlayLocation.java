/*
 * Names overlay spots with string ids; getOverlayLocation maps an id to its constant and falls
 * back to UNKNOWN for null or unmatched input.
 */
package com.fennenex.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum  OverlayLocation implements Serializable{

    UNKNOWN("unknown"),
    /**
     * Gson writes and reads OFFER as "offers"; UNKNOWN has no serialized name, so Gson uses
     * UNKNOWN.
     */
    @Expose
    @SerializedName(value = "offers")
    OFFER("offers");

    private final String value;

    OverlayLocation(String value) {
        this.value= value;
    }

    public static OverlayLocation getOverlayLocation(String location) {
        for (OverlayLocation overlayLocation : values()) {
            if (overlayLocation.getId().equals(location)) {
                return overlayLocation;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }
}
