/*
 * Gson model for the event currency purchase reply. The Events object holds one currency under
 * currency_1 or, as an alternate name, currency_2, and getCurrency unwraps it. getCurrency throws
 * a NullPointerException when the reply had no Events object.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.EventCurrency;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyEventCurrencyEntityResponse extends ServerResponse {

    private static final long serialVersionUID = -3642146796326906785L;
    @Expose
    @SerializedName("Events")
    private Entity entity;

    public EventCurrency getCurrency() {
        return entity.currency;
    }

    private class Entity implements Serializable {
        private static final long serialVersionUID = 7846875938299826034L;
        @Expose
        @SerializedName(value = "currency_1", alternate = "currency_2")
        private EventCurrency currency;
    }

}
