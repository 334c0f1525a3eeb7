package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.Interactor;

/**
 * Fetches the players of a transaction market; they arrive through Callback.
 */
public interface GetPlayerTransaction extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData);
    }
}
