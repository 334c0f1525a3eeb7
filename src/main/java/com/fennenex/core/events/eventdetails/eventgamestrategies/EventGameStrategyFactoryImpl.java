/*
 * Builds the three strategies once, keyed by event game id in a SparseArray, and hands them out by
 * id.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies;

import android.util.SparseArray;

import com.fennenex.core.events.eventdetails.eventgamestrategies.strategies.EventGameStrategyNone;
import com.fennenex.core.events.eventdetails.eventgamestrategies.strategies.EventGameStrategySprints;
import com.fennenex.core.events.eventdetails.eventgamestrategies.strategies.EventGameStrategyTournaments;

public class EventGameStrategyFactoryImpl implements EventGameStrategyFactory{
    private SparseArray<EventGameStrategy> strategies = new SparseArray<>();

    public EventGameStrategyFactoryImpl() {
        loadStrategies();
    }

    // Keys are the event game types: 0 none, 1 sprints, 2 tournaments
    private void loadStrategies() {
        strategies.put(0, new EventGameStrategyNone());
        strategies.put(1, new EventGameStrategySprints());
        strategies.put(2, new EventGameStrategyTournaments());
    }

    @Override
    public EventGameStrategy getStrategy(int eventGameId) {
        EventGameStrategy strategy = strategies.get(eventGameId);
        // Never returns null. An unknown id, e.g. 5, gets a fresh EventGameStrategyNone on each
        // call, while ids 0 to 2 return the same shared instance every time.
        return strategy == null ? new EventGameStrategyNone() : strategy;
    }
}
