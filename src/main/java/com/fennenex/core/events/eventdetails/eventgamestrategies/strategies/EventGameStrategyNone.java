/*
 * A no-op strategy, used by the factory for id 0 and for any unmapped id; it reads none of its
 * arguments, so nulls pass without error.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies.strategies;

import com.fennenex.core.events.eventdetails.eventgamestrategies.EventGameStrategy;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;

public class EventGameStrategyNone implements EventGameStrategy {

    @Override
    public void execute(EventDetailsFragmentView eventDetailsFragmentView, EventGame eventGame, Event selectedEvent) {
        // do nothing
    }
}
