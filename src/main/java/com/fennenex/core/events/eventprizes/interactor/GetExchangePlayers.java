/*
 * Declares an asynchronous use case that loads the players a macro event offers for exchange and
 * returns them through its callback.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.executor.Interactor;

public interface GetExchangePlayers extends Interactor{

    interface Callback extends Interactor.Callback{

        void onGetExchangePlayers(ExchangePlayersEntity exchangePlayersEntity);
    }

    void execute(int eventId, Callback callback);
}
