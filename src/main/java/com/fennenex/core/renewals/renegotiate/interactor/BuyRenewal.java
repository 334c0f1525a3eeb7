package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/**
 * Buys a player's contract renewal outright; the renewed player arrives through Callback.
 */
public interface BuyRenewal extends Interactor {

    void execute(Jugador player, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyRenewalSuccess(Jugador player);
    }
}
