/*
 * Contract for fetching an event's pack by event id, delivering the updated Event to a callback on
 * success.
 */
package com.fennenex.core.events.eventloans.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface BuyLoansPack extends Interactor
{
    void execute(int eventId, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onBuyLoansPackSuccess(Event event);
    }
}
