/*
 * Fallback the factory returns for any daily event type without a registered strategy; it only
 * writes a log message through Functions.myLog and leaves the view and event untouched.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.strategies;

import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategy;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategyView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.tools.Functions;

public class VoidDailyEventStrategy implements DailyEventStrategy {
    @Override
    public void execute(DailyEventStrategyView view, DailyEvent event){
        Functions.myLog("Somehting's wrong with DailyEventStrategy");
    }
}
