/*
 * Lists the known reward section names, each tied to the JSON key it is read from, with UNKNOWN
 * returned for any other key.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum AdOptinType {
    UNKNOWN("unknown"),
    @SerializedName("daily_bonus")
    @Expose
    DAILY_BONUS("daily_bonus"),
    @SerializedName("jobs")
    @Expose
    JOBS("jobs"),
    ENERGY("energy"),
    TOURNAMENTS("tournaments"),
    MILESTONES("milestones"),
    LEVEL_UP("level_up"),
    PLAYER_LEVEL_UP("playerLevelUp"),
    DRAFT("draft"),
    DAILY_EVENTS_TICKETS("free_daily_events_tickets"),
    FREE_EVENT_PACK_PLAYERS("free_event_pack_players"),
    COINS("free_coins"),
    CASH("free_cash");

    private final String value;

    AdOptinType(String id) {
        this.value = id;
    }

    /**
     * Linear, case-sensitive scan over all constants; a null or unmatched id returns UNKNOWN. For
     * example, getType("level_up") gives LEVEL_UP and getType("Level_up") gives UNKNOWN.
     */
    public static AdOptinType getType(String id) {
        for (AdOptinType type : AdOptinType.values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }
}
