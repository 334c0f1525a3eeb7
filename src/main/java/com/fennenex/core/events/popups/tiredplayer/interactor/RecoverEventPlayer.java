/*
 * Contract for the background call that restores a player's usage in an event, reporting success
 * through its callback.
 */
package com.fennenex.core.events.popups.tiredplayer.interactor;

import com.fennenex.executor.Interactor;

public interface RecoverEventPlayer extends Interactor {
    interface Callback extends Interactor.Callback {

        void onEventPlayerRecovered();
    }

    /**
     * Runs asynchronously; onEventPlayerRecovered is only called when the server reports no error.
     */
    void execute(int eventId, int playerId, Callback callback);
}
