/*
 * Declares an asynchronous use case that buys one player from a macro event and reports the
 * purchased Jugador through its callback.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

public interface BuyMacroPlayer extends Interactor {

    interface Callback extends Interactor.Callback{
        void onBuyMacroPlayerSuccess(Jugador jugador);
    }

    void execute(int macroEventId, int playerId, Callback callback);
}
