/*
 * Gson target for the exchange-players response; getExchangePlayersEntity returns the object
 * parsed from its Events key.
 */
package com.fennenex.core.events.eventprizes.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangePlayersResponseEntity extends ServerResponse{

    private static final long serialVersionUID = -8640377389871172546L;

    @Expose
    @SerializedName("Events")
    private ExchangePlayersEntity exchangePlayersEntity;

    public ExchangePlayersEntity getExchangePlayersEntity() {
        return exchangePlayersEntity;
    }
}
