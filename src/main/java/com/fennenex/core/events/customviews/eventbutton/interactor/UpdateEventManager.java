/*
 * Declares the interactor that refreshes a shared EventManager off the caller's thread and reports
 * the refreshed manager back through its callback.
 */
package com.fennenex.core.events.customviews.eventbutton.interactor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.executor.Interactor;

public interface UpdateEventManager extends Interactor {

    /**
     * Receives the same EventManager instance that was passed to execute, after it has been
     * updated in place.
     */
    interface Callback extends Interactor.Callback {
        void onUpdateEventManagerSuccess(EventManager eventManager);
    }

    void execute(@NonNull Context context, @NonNull EventManager eventManager, @NonNull Callback callback);

}
