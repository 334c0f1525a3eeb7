/*
 * Declares a check that a list of lined-up players meets an Event's restrictions, answered through
 * onValidLineUp or onInvalidLineUp.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

import java.util.ArrayList;

public interface EventCheckValidLineUpInteractor extends Interactor {
    interface Callback extends Interactor.Callback {
        void onValidLineUp();
        void onInvalidLineUp();
    }

    void execute(Event event, ArrayList<Jugador> linedUpPlayers, Callback callback);
}
