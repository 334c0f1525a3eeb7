/*
 * Declares an interactor that refreshes the alarms scheduled for one Event.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface UpdateEventNotifications extends Interactor {
    void execute(Event event);
}
