/*
 * Contract for loading the events of one macro event by id off the main thread, with the events
 * and daily events delivered through Callback.
 */
package com.fennenex.core.events.eventsdashboard.interactor;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetEvents extends Interactor {

    void execute(int macroEvent, GetEvents.Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetEventsSuccess(List<Event> events, List<DailyEvent> dailyEvents);
    }
}
