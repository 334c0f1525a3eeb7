/*
 * Holds the string names of analytics events as public constants, so every caller sends the same
 * spelling for each event.
 */
package com.fennenex.gameanalytics;

public class GameAnalyticsEvents {

    public static final String GAME_READY = "game_ready";
    public static final String TEAM_REGISTERED = "team_registered";
    public static final String USER_REGISTERED = "user_registered";
    public static final String TUTORIAL_PROGRESSION = "tutorial_progression";
    public static final String STORE_INTERACTION = "store_interaction";
    public static final String PURCHASE_INITIATION = "purchase_initiation";
    public static final String LEVEL_PROGRESSION = "level_progression";
    public static final String USER_CONSENT_INTERACTION = "user_consent_interaction";
    public static final String APP_LAUNCH = "app_launch";

}
