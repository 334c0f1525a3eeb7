/*
 * Opens tournaments on the event details view with the chosen event game's id and the selected
 * event, in the same shape as the sprints strategy; a null event game throws NullPointerException.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies.strategies;

import com.fennenex.core.events.eventdetails.eventgamestrategies.EventGameStrategy;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;

public class EventGameStrategyTournaments implements EventGameStrategy {
    @Override
    public void execute(EventDetailsFragmentView view, EventGame selectedEventGame, Event selectedEvent) {
        view.launchTournaments(selectedEventGame.getId(), selectedEvent);
    }
}
