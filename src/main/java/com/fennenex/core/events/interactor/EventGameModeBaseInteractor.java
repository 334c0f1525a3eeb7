/*
 * Declares the callback that event game-mode interactors share: an updated Event, and a request to
 * check tired players.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface EventGameModeBaseInteractor extends Interactor {
    interface Callback extends Interactor.Callback {
        void onEventUpdated(Event event);
        void onCheckTiredPlayers();
    }
}
