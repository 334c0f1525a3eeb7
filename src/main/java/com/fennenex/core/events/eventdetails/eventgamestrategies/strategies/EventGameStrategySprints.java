/*
 * Opens sprints on the event details view, passing the chosen event game's id and the event; a
 * null event game throws NullPointerException here.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies.strategies;

import com.fennenex.core.events.eventdetails.eventgamestrategies.EventGameStrategy;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;

public class EventGameStrategySprints implements EventGameStrategy{
    @Override
    public void execute(EventDetailsFragmentView view, EventGame seletedEventGame, Event selectedEvent) {
        view.launchSprints(seletedEventGame.getId(), selectedEvent);
    }
}
