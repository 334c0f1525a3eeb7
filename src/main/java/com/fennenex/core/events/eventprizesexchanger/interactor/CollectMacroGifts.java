/*
 * Declares the asynchronous request that collects a macro event's gifts, reporting success through
 * Callback.
 */
package com.fennenex.core.events.eventprizesexchanger.interactor;

import com.fennenex.executor.Interactor;

public interface CollectMacroGifts extends Interactor {

    interface Callback extends Interactor.Callback {
        void onCollectMacroGiftsSuccess();
    }

    void execute(int macroEventId, Callback callback);
}
