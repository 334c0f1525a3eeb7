/*
 * Gson model for the trophy purchase reply, where the Events object carries the trophy currency
 * under currency_3. getCurrency unwraps it and throws a NullPointerException when the reply had no
 * Events object.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.TrophyCurrency;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyTropheyCurrencyEntityResponse extends ServerResponse {

    private static final long serialVersionUID = -1570783580748942396L;
    @Expose
    @SerializedName("Events")
    private Entity entity;

    public TrophyCurrency getCurrency() {
        return entity.currency;
    }

    private class Entity implements Serializable {
        private static final long serialVersionUID = 7846875938299826034L;
        @Expose
        @SerializedName("currency_3")
        private TrophyCurrency currency;
    }

}
