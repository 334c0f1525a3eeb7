/*
 * Declares a tired-player check on an Event whose outcome arrives through one of three Callback
 * methods: no lined-up player tired, one (passed as its Jugador) or several.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

public interface EventCheckTiredPlayersInteractor extends Interactor {
    interface Callback extends Interactor.Callback {
        void onNoAlignedPlayersTired();

        void onOneAlignedPlayerTired(Jugador jugador);

        void onMultipleAlignedPlayersTired();
    }

    void execute(Event event, Callback callback);
}
