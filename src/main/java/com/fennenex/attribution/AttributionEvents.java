/*
 * Shared event-name strings used as keys for attribution tracking. Each event name here has a
 * token entry in AdjustEvents, and callers pass these names, not raw Adjust tokens, to
 * AttributionManager.trackEvent. The class also holds a default currency code and
 * registration-method values.
 */
package com.fennenex.attribution;

public class AttributionEvents {
    /**
     * These are lookup keys: AdjustManager translates each one into an Adjust token through
     * AdjustEvents, and a name with no entry there yields a null token.
     */
    public final static String APP_LAUNCH = "app_launch";
    /**
     * The only event that trackPurchaseEvent sends, together with revenue, currency and order ID.
     */
    public final static String PURCHASED = "purchase";
    public final static String PURCHASED_CANCELED = "transaction_cancelled";
    public final static String USER_SIGNS_PLAYER_CASH = "player_of_the_day_bought_cash";
    public final static String USER_SIGNS_PLAYER_COIN = "player_bought_coins";
    public final static String USER_SIGNS_PLAYER_WIN = "player_won_auction";
    public final static String APP_CLOSE = "app_close";

    /**
     * Separate from ACHIEVED_LEVEL_4, which has its own token, so reaching level 4 can be tracked
     * as a distinct event.
     */
    public final static String ACHIEVED_LEVEL = "level_up";
    public final static String INVITE_FRIEND = "friend_invited";
    public final static String AD_VIEW = "ad_view";
    public final static String FIRST_TIME_DEPOSIT = "first_time_depositor";
    public final static String POWER_UP_PURCHASE = "powerup_bought";
    public final static String STORE_OPEN = "shop_open";
    public final static String CASH_STORE_OPEN = "buy_cash_open";
    public final static String COIN_STORE_OPEN = "buy_coins_open";
    public final static String CLOSE_COINS_CASH_STORE = "abandon_in_app_purchase";

    // Default currency code of the app
    public final static String DEFAULT_CURRENCY_CODE = "EUR";

    /**
     * The PARAM_REGISTRATION_* strings below can go with this event as the value in
     * trackEvent(name, value), which sends them under the callback key "value".
     */
    public final static String COMPLETED_LOGIN = "registration";
    public final static String COMPLETED_TUTORIAL = "tutorial_finished";
    public final static String ACHIEVED_LEVEL_4 = "loyal_user_level_4";

    // Event parameters for complete registration event
    public final static String PARAM_REGISTRATION_FACEBOOK = "Facebook";
    public final static String PARAM_REGISTRATION_FTB = "FTBAccount";
    public final static String PARAM_REGISTRATION_ANONYMOUS = "Anonymous";

}
