/*
 * EventBus message posted after a currency purchase. The no-argument constructor stores a fresh
 * EventCurrency, so getEventCurrency is not null for that form; the other constructor keeps
 * whatever it is given.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.model;

import com.fennenex.core.events.model.EventCurrency;

import java.io.Serializable;

public class OnEventCurrencyChanged implements Serializable {

    private static final long serialVersionUID = 3466835827445369673L;
    private EventCurrency eventCurrency;

    public OnEventCurrencyChanged() {
        eventCurrency = new EventCurrency();
    }

    public OnEventCurrencyChanged(EventCurrency eventCurrency) {
        this.eventCurrency = eventCurrency;
    }

    public EventCurrency getEventCurrency() {
        return eventCurrency;
    }
}
