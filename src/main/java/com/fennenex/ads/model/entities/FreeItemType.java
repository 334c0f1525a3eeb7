package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Kind of a free coins/cash/energy item. Gson reads it from the item's type string, which is also
 * the id; the shop lowercases the id to build text keys ("MAIL" gives "item_mail").
 */
public enum FreeItemType {

    @Expose @SerializedName(value = "VIDEOS") VIDEOS("VIDEOS"),
    @Expose @SerializedName(value = "SUPERSONIC") SUPERSONIC("SUPERSONIC"),
    @Expose @SerializedName(value = "TAPJOY") TAPJOY("TAPJOY"),
    @Expose @SerializedName(value = "TAPRESEARCH") TAPRESEARCH("TAPRESEARCH"),
    @Expose @SerializedName(value = "MAIL") MAIL("MAIL"),
    @Expose @SerializedName(value = "FACEBOOK") FACEBOOK("FACEBOOK"),
    @Expose @SerializedName(value = "FTB") FTB("FTB");

    private final String value;

    FreeItemType(String value) {
        this.value = value;
    }

    public String getId() {
        return value;
    }
}
