/*
 * Declares the actions the events dashboard screen reports to its presenter: taps on events, daily
 * events and info buttons, daily timer expiry, viewer closing, refresh requests and collected
 * macro gifts.
 */
package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.presenter.BasePresenter;

public interface EventsDashboardFragmentPresenter extends BasePresenter {
    void onButtonEventClick(Event event);

    void onDailyEventButtonClick(DailyEvent event);

    void onDailyEventViewerClose(DailyEvent event);

    void onDailyEventTimeOut();

    void onUpdateEvents();

    void onInfoButtonClick(Event event);

    void onMacroGiftsCollected();
}
