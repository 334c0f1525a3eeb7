package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

/**
 * Adds contract days to one of the user's players; success arrives through Callback.
 */
public interface AddContractDays extends Interactor {

    void execute(int days, Jugador player, Callback callback);

    interface Callback extends Interactor.Callback {
        void onAddContractDaysSuccess(Jugador jugador, int days);
    }
}
