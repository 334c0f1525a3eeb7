/*
 * Contract for signing up to an event by id, with loans-pack purchase flags; success returns the
 * event as the server sends it back.
 */
package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface SignUpEvent extends Interactor {
    void execute(int eventId, boolean hasToBuyLoansPack, boolean isFromVideoReward, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSignUpEventSuccess(Event event);
    }
}
