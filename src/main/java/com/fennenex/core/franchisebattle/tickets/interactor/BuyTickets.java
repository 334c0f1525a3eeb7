package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.executor.Interactor;

/**
 * Buys franchise battle tickets; success arrives through Callback.
 */
public interface BuyTickets extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyTicketsSuccess();
    }
}
