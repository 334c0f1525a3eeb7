/*
 * Maps a daily event type number to the strategy that handles its tap. Types 1 and 2 are
 * registered once, at construction, and any other type falls back to a logging strategy.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

import android.util.SparseArray;

import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies.TournamentDailyEventStrategy;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies.UrlDailyEventStrategy;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies.VoidDailyEventStrategy;

public class DailyEventsStrategyFactory {
    private SparseArray<DailyEventStrategy> strategies;

    public DailyEventsStrategyFactory() {
        strategies = new SparseArray<>();
        loadStrategies();
    }

    private void loadStrategies() {
        strategies.put(1, new UrlDailyEventStrategy());
        strategies.put(2, new TournamentDailyEventStrategy());
    }

    public DailyEventStrategy getStrategy(int type) {
        DailyEventStrategy strategy = strategies.get(type);
        // Never returns null, so the presenter can chain execute directly; a type such as 3 gets a
        // new VoidDailyEventStrategy on each call.
        return strategy == null? new VoidDailyEventStrategy() : strategy;
    }
}
