/*
 * Defines the tap action for one daily event type, which the presenter runs against its view.
 */
package com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies;

import com.fennenex.core.events.model.DailyEvent;

public interface DailyEventStrategy {
    void execute(DailyEventStrategyView view, DailyEvent event);
}
