/*
 * Action run on the event details view for a chosen event game and its event.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies;

import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;

public interface EventGameStrategy {
    void execute(EventDetailsFragmentView view, EventGame eventGame, Event event);
}
