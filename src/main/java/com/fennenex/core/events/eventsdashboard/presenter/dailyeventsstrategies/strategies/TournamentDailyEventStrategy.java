/*
 * Registered for type 2 daily events, but its execute leaves both the view and the event
 * untouched, so tapping such an unplayed daily event does nothing.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies;

import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategy;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategyView;
import com.fennenex.core.events.model.DailyEvent;

public class TournamentDailyEventStrategy implements DailyEventStrategy {
    @Override
    public void execute(DailyEventStrategyView view, DailyEvent event) {
    }
}
