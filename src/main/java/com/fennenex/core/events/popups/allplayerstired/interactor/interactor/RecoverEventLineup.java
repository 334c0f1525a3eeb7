/*
 * Contract for asking the server to recover an event's lineup, reporting success through
 * Callback.onEventLineupRecovered.
 */
package com.fennenex.core.events.popups.allplayerstired.interactor.interactor;

import com.fennenex.executor.Interactor;

public interface RecoverEventLineup extends Interactor {
    void execute(int eventId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onEventLineupRecovered();
    }
}
