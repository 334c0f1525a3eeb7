/*
 * Holds a macro event's exchange data: a status, the players on offer, and two event currency
 * balances. The currencies sit in a nested object matching the JSON's currencies key, with getters
 * that expose them flat. updateEventCurrency swaps in a new balance by id, and the availability
 * check later reads those balances.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.core.events.model.EventCurrency;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ExchangePlayersEntity implements Serializable{

    private static final long serialVersionUID = -5145762488855110257L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("macro_players")
    private List<PlayerEventExchange> players = new ArrayList<>();

    @Expose
    @SerializedName("currencies")
    private Currencies currencies = new Currencies();

    public int getStatus(){
        return status;
    }

    public List<PlayerEventExchange> getPlayers() {
        return players;
    }

    public EventCurrency getEventCurrency1(){
        return currencies.eventCurrency1;
    }

    public EventCurrency getEventCurrency2(){
        return currencies.eventCurrency2;
    }

    /**
     * Matches by id, checking slot 1 first. Example: slots with ids 3 and 7 and an update with id
     * 7 replace slot 2. An id matching neither slot changes nothing.
     */
    public void updateEventCurrency(EventCurrency eventCurrency) {
        if(currencies.eventCurrency1.getId() == eventCurrency.getId()){
            currencies.eventCurrency1 = eventCurrency;
        }else if(currencies.eventCurrency2.getId() == eventCurrency.getId()){
            currencies.eventCurrency2 = eventCurrency;
        }
    }

    /**
     * Source-only int constants for the states 0, 1 and 2; nothing in this class applies them to
     * status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PENDING = 0;
        int SIGNED = 1;
        int EXCHANGED = 2;
    }

    /**
     * Mirrors the currencies JSON object, with keys currency_1 and currency_2.
     */
    private class Currencies implements Serializable{

        private static final long serialVersionUID = -6894259017979893428L;

        @Expose
        @SerializedName("currency_1")
        private EventCurrency eventCurrency1 = new EventCurrency();

        @Expose
        @SerializedName("currency_2")
        private EventCurrency eventCurrency2 = new EventCurrency();
    }
}
