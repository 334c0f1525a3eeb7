/*
 * Maps an event game id to the strategy to run.
 */
package com.fennenex.core.events.eventdetails.eventgamestrategies;

public interface EventGameStrategyFactory {
    EventGameStrategy getStrategy(int eventGameId);
}
