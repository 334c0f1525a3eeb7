package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/**
 * Bids to renew a player's contract; success arrives through Callback.
 */
public interface BidRenewal extends Interactor {

    void execute(Jugador player, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBidRenewalSuccess();
    }
}
