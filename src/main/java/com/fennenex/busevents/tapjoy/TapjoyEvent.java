package com.fennenex.busevents.tapjoy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each constant carries a string id, used for lookup by getAdAction and returned by getId.
 */
public enum TapjoyEvent {
    /**
     * Fallback returned by getAdAction. It has no SerializedName, so Gson writes the constant name
     * "UNKNOWN", not its id.
     */
    UNKNOWN("unknown"),
	/**
	 * Each SerializedName repeats the constant's id so JSON and getId agree; change both together.
	 */
	@Expose
    @SerializedName("level_up")
    LEVEL_UP("level_up"),
	@Expose
    @SerializedName("player_won_match")
    EVENT_PLAYER_WON_MATCH("player_won_match"),
	@Expose
    @SerializedName("offerwall_allfm_android")
    OFFERWALL_COINS("offerwall_allfm_android"),
	@Expose
    @SerializedName("offerwall_cash_fmf")
    OFFERWALL_CASH("offerwall_cash_fmf"),
	@Expose
    @SerializedName("purchase")
    PURCHASED("purchase"),
	@Expose
    @SerializedName("tutorial_finished")
    COMPLETED_TUTORIAL("tutorial_finished"),
	@Expose
    @SerializedName("app_close")
    APP_CLOSE("app_close"),
	@Expose
    @SerializedName("shop_open")
    STORE_OPEN("shop_open"),

	@Expose
    @SerializedName("friend_invited")
    INVITE_FRIEND("friend_invited"),

	@Expose
    @SerializedName("not_enough_energy")
    NO_ENERGY_TO_PAY("not_enough_energy"),

	@Expose
    @SerializedName("player_of_the_day_bought_cash")
    USER_SIGNS_PLAYER_CASH("player_of_the_day_bought_cash"),

	@Expose
    @SerializedName("player_bought_coins")
    USER_SIGNS_PLAYER_COIN("player_bought_coins"),

	@Expose
    @SerializedName("player_won_auction")
    USER_SIGNS_PLAYER_WIN("player_won_auction"),


    //The user abandons the purchase
    @Expose
    @SerializedName("abandon_in_app_purchase")
    CLOSE_COINS_CASH_STORE("abandon_in_app_purchase"),

    //Purchase from power up store
    @Expose
    @SerializedName("powerup_bought")
    POWER_UP_PURCHASE("powerup_bought"),

    //The user presses "BUY" and doesn't have enough cash to pay
    @Expose
    @SerializedName("out_of_cash")
    OUT_OF_CASH("out_of_cash"),

    //Ran out of COINS
    @Expose
    @SerializedName("out_of_currency")
    OUT_OF_COINS("out_of_currency"),

    //The user presses "play" and does not have enough energy to play
    @Expose
    @SerializedName("out_of_energy")
    OUT_OF_ENERGY("out_of_energy"),

    //The user tries to buy something and doesn't have enough coins
    @Expose
    @SerializedName("insufficient_currency_to_purchase")
    NO_COINS_TO_PAY("insufficient_currency_to_purchase"),

    //The user tries to buy something and doesn't have enough cash
    @Expose
    @SerializedName("not_enough_cash")
    NO_CASH_TO_PAY("not_enough_cash");

    /**
     * Ids must stay distinct, because getAdAction returns the first constant that matches.
     */
    private final String value;

    TapjoyEvent(final String text) {
        this.value = text;
    }

    /**
     * Exact, case-sensitive linear search; an unmatched or null id gives UNKNOWN.
     */
    public static TapjoyEvent getAdAction(String id) {
        TapjoyEvent[] adActions = TapjoyEvent.values();
        for (TapjoyEvent adAction : adActions) {
            if (adAction.getId().equals(id)) {
                return adAction;
            }
        }

        return UNKNOWN;
    }

    public String getId() { return value; }
}
