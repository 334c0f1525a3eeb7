/*
 * Lists the places a rewarded video can be shown from, each with a string id and a VideoRewardData
 * built from two strings. A constant can be reached from an id string through getVideoLocation or
 * from JSON through its Gson name. Every constant carries reward data, so getVideoRewardData never
 * returns null.
 */
package com.fennenex.ads.model;

import com.fennenex.data.VideoRewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum VideoLocation {

    UNKNOWN("unknown"),
    @Expose @SerializedName(value ="free_coins") FREE_COINS("free_coins", new VideoRewardData("Advertisements/collectFreeCoins", "video_coins")),
    @Expose @SerializedName(value ="free_cash") FREE_CASH("free_cash", new VideoRewardData("Advertisements/collectFreeCash", "video_cash")),
    @Expose @SerializedName(value ="daily_bonus") DAILY_BONUS("daily_bonus"),
    @Expose @SerializedName(value ="jobs") JOBS("jobs"),
    @Expose @SerializedName(value ="free_energy") FREE_ENERGY("free_energy", new VideoRewardData("Advertisements/collectFreeEnergy", "video_energy")),
    /**
     * NOT_ENOUGH_ENERGY and LOW_ENERGY carry the same reward data as FREE_ENERGY and differ only
     * in id.
     */
    NOT_ENOUGH_ENERGY("not_enough_energy", new VideoRewardData("Advertisements/collectFreeEnergy", "video_energy")),
    LOW_ENERGY("low_energy", new VideoRewardData("Advertisements/collectFreeEnergy", "video_energy")),
    @Expose @SerializedName(value ="tournaments") TOURNAMENTS("tournaments"),
    @Expose @SerializedName(value ="milestones") MILESTONES("milestones"),
    @Expose @SerializedName(value ="level_up") LEVEL_UP("level_up"),
    @Expose @SerializedName(value ="draft") DRAFT("draft"),
    FREE_COINS_HOME_BUTTON("free_coins_home_button", new VideoRewardData("Advertisements/collectFreeCoins", "video_coins")),
    FREE_CASH_HOME_BUTTON("free_cash_home_button", new VideoRewardData("Advertisements/collectFreeCash", "video_cash")),
    @Expose @SerializedName(value ="level_up_player") IMPROVE_PLAYER("level_up_player"),
    @Expose @SerializedName(value ="free_tickets") FREE_TICKETS("free_tickets", new VideoRewardData("Advertisements/collectFreeTickets", "video_tickets")),
    @Expose @SerializedName(value ="summer_booster") SUMMER_BOOSTER("summer_booster", new VideoRewardData("Advertisements/collectFreeSummerBoosterPoints", "video_summer_booster")),
    @Expose @SerializedName(value ="free_daily_events_tickets") DAILY_EVENTS_TICKETS("free_daily_events_tickets", new VideoRewardData("Advertisements/collectFreeDailyEventTickets", "video_daily_events_tickets")),
    @Expose @SerializedName(value ="free_event_pack_players")FREE_EVENT_PACK_PLAYERS("free_event_pack_players"),
    @Expose @SerializedName(value ="event_players_recovery") EVENT_PLAYER_RECOVERY("event_players_recovery", new VideoRewardData("Advertisements/collectEventPlayersRecovery", "event_players_recovery")),
    @Expose @SerializedName(value ="event_player_change") EVENT_PLAYER_CHANGE("event_player_change", new VideoRewardData("Advertisements/collectEventPlayerChangeReward", "event_player_change")),
    /**
     * The id differs from the constant name, so getVideoLocation needs daily_task_rewards; passing
     * the constant name yields UNKNOWN.
     */
    REWARDED_VIDEO_DAILY_TASKS("daily_task_rewards", new VideoRewardData("Advertisements/collectRewardedDailyTaskPrize", "daily_task_rewards")),
    @Expose @SerializedName(value ="daily_event_repeat") DAILY_EVENT_REPEAT("daily_event_repeat", new VideoRewardData("Advertisements/collectDailyEventReward", "daily_event_repeat")),
    @Expose @SerializedName(value ="daily_event_double") DAILY_EVENT_DOUBLE("daily_event_double", new VideoRewardData("Advertisements/collectDailyEventReward", "daily_event_double"));

    private final String value;
    private final VideoRewardData videoRewardData;

    /**
     * Constants declared without reward data get one built from empty strings, which keeps the
     * field non-null.
     */
    VideoLocation(String value) {
        this(value, new VideoRewardData("",""));
    }

    VideoLocation(String value, VideoRewardData videoRewardData) {
        this.value= value;
        this.videoRewardData = videoRewardData;
    }

    /**
     * Linear scan in declaration order; ids are unique, so at most one matches, and null or an
     * unknown id yields UNKNOWN. Example: "free_energy" gives FREE_ENERGY, while "FREE_ENERGY"
     * gives UNKNOWN.
     */
    public static VideoLocation getVideoLocation(String location) {
        for (VideoLocation videoLocation : values()) {
            if (videoLocation.getId().equals(location)) {
                return videoLocation;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }

    public VideoRewardData getVideoRewardData() {
        return videoRewardData;
    }
}
