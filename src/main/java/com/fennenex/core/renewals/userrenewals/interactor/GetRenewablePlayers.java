/*
 * Declares an interactor that takes a map of position filter flags and reports the matching
 * renewable players through a success callback.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import android.util.SparseBooleanArray;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetRenewablePlayers extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetRenewablePlayersSuccess(List<Jugador> players);
    }

    void execute(SparseBooleanArray filters, Callback callback);
}
