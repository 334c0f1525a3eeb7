/*
 * The only view method a strategy can call; the URL strategy uses it.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

import com.fennenex.core.events.model.DailyEvent;

public interface DailyEventStrategyView {
    void launchUrlDailyEvent(DailyEvent event);
}
