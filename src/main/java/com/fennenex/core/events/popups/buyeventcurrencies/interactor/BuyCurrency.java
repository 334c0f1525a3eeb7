/*
 * Contract for buying an event currency pack by macro event id and currency id, reporting the
 * resulting currency to a callback.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.executor.Interactor;

public interface BuyCurrency extends Interactor {

    void execute(int macroEventId, int currencyId, Callback callback);

    interface Callback extends Interactor.Callback {

        void onBuyCurrencySuccess(EventCurrency eventCurrency);

    }

}
