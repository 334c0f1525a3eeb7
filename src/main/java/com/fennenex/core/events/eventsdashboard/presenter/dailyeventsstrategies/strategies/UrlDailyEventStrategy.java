/*
 * Handles type 1 daily events by passing the tapped event to the view's launchUrlDailyEvent, which
 * the dashboard view implements; the presenter reaches it only for events not yet played.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies;

import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategy;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategyView;
import com.fennenex.core.events.model.DailyEvent;

public class UrlDailyEventStrategy implements DailyEventStrategy {
    @Override
    public void execute(DailyEventStrategyView view, DailyEvent event) {
        view.launchUrlDailyEvent(event);
    }
}
