/*
 * Lookup table from AttributionEvents names to the opaque event tokens configured in Adjust. The
 * constructor fills it once, and AdjustManager reads it each time it builds an AdjustEvent.
 */
package com.fennenex.attribution.adjust;

import com.fennenex.attribution.AttributionEvents;

import java.util.HashMap;

public class AdjustEvents {
    /**
     * Keyed by event name. Each AdjustEvents instance builds its own map, and AdjustManager
     * creates a new one on every init.
     */
    private HashMap<String, String> events;

    public AdjustEvents() {
        this.events = new HashMap<>();
        this.initTokensEvents();
    }

    /**
     * Adding a tracked event needs both a constant in AttributionEvents and a line here. A second
     * put for the same name would silently replace the earlier token.
     */
    private void initTokensEvents(){
        this.events.put(AttributionEvents.APP_LAUNCH, "txkhzb");
        this.events.put(AttributionEvents.USER_SIGNS_PLAYER_CASH, "3davpg");
        this.events.put(AttributionEvents.USER_SIGNS_PLAYER_COIN, "ego9wr");
        this.events.put(AttributionEvents.USER_SIGNS_PLAYER_WIN, "1a2szx");
        this.events.put(AttributionEvents.APP_CLOSE, "m08gpx");
        this.events.put(AttributionEvents.ACHIEVED_LEVEL, "zhploc");
        this.events.put(AttributionEvents.ACHIEVED_LEVEL_4, "60juof");
        this.events.put(AttributionEvents.COMPLETED_LOGIN, "127nri");
        this.events.put(AttributionEvents.COMPLETED_TUTORIAL, "khrefw");
        this.events.put(AttributionEvents.PURCHASED, "s9xgsk");
        this.events.put(AttributionEvents.PURCHASED_CANCELED, "yignks");
        this.events.put(AttributionEvents.FIRST_TIME_DEPOSIT, "l5mb95");
        this.events.put(AttributionEvents.STORE_OPEN, "vkwnca");
        this.events.put(AttributionEvents.CASH_STORE_OPEN, "lqlf4v");
        this.events.put(AttributionEvents.COIN_STORE_OPEN, "bpj89k");
        this.events.put(AttributionEvents.CLOSE_COINS_CASH_STORE, "cvymem");
        this.events.put(AttributionEvents.POWER_UP_PURCHASE, "7p2iu8");
        this.events.put(AttributionEvents.INVITE_FRIEND, "rtt3j6");
        this.events.put(AttributionEvents.AD_VIEW, "zgzdeg");
    }

    /**
     * Returns null for a name with no entry, such as a misspelled name or DEFAULT_CURRENCY_CODE.
     * AdjustManager passes that result straight into new AdjustEvent.
     */
    public String getToken(String eventName) {
        return events.get(eventName);
    }
}
