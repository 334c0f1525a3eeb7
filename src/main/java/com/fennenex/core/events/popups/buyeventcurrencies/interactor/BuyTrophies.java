/*
 * Contract for buying a pack of trophy currency, reporting the resulting TrophyCurrency to the
 * callback on success.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.executor.Interactor;

public interface BuyTrophies extends Interactor {

    void execute(int tropheyCurrencyId, BuyTrophies.Callback callback);

    interface Callback extends Interactor.Callback {

        void onBuyTrophiesSuccess(TrophyCurrency trophyCurrency);

    }

}
