/*
 * Contract for an interactor that checks an event against the user's squad and reports, through
 * its callback, whether sign-up is possible.
 */
package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface CalculateRestrictions extends Interactor {
    void execute(Event event, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCalculateRestrictionsSuccess(boolean canRegister);
    }
}
