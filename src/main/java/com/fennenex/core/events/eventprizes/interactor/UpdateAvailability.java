/*
 * Declares an asynchronous use case that marks which exchange players are affordable and hands
 * back the updated entity.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.executor.Interactor;

public interface UpdateAvailability extends Interactor{

    interface Callback extends Interactor.Callback{

        void onUpdateAvailabilitySuccess(ExchangePlayersEntity exchangePlayersEntity);
    }

    void execute(ExchangePlayersEntity exchangePlayersEntity, Callback callback);
}
