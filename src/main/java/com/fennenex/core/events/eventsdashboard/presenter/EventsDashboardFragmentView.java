/*
 * Lists the calls the dashboard presenter makes on its screen: section texts, the event and daily
 * event lists, the daily countdown timers, and the screens for inscription, details, prizes,
 * sprint gifts and the daily reward selector.
 */
package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventStrategyView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventsDashboardFragmentView extends DailyEventStrategyView, BaseView {
    void setSectionTitle(String text);

    void setDailyEventsTitleText(String text);

    void setDailyEventsDescriptionText(String text);

    void launchEventInscription(Event event);

    void launchEventDetails(EventDetailsData eventDetailsData);

    void renderEventItems(List<Event> events);

    void renderDailyEventItems(List<DailyEvent> items);

    /**
     * Called after each successful events fetch, once both lists are rendered.
     */
    void startDailyTimer();

    /**
     * Called on a daily timeout that asks for a fetch; startDailyTimer runs again only after a
     * successful fetch.
     */
    void stopDailyTimers();

    @Override
    void launchUrlDailyEvent(DailyEvent event);

    /**
     * Receives the event manager's macro end value when macro end gifts are due.
     */
    void launchEventPrizes(int eventID);

    void launchSprintsGifts(Ronda sprintGift);

    void launchNextEventPrizes();

    /**
     * Receives the refreshed copy of a played daily event when a repeat or double ad video is due.
     */
    void launchDailyEventRewardSelector(DailyEvent launchDailyEvent);
}
