/*
 * Groups incoming events by macro id into MacroEvent buckets and keeps the other parts of an
 * events response: two event currencies, a trophy currency, daily events, gift lists, sprint
 * gifts, macro end and macro name. Both load overloads pass each event through updateEvent, which
 * creates a macro's bucket the first time its id appears and then runs a notification update for
 * that event. Macro buckets build up across loads, while the response overload replaces every
 * other field it reads. The new-macro flag, cached flag and latest macro id are only set and read
 * through their accessors.
 */
package com.fennenex.core.events.model;

import com.fennenex.core.events.eventsdashboard.model.EventsResponse;
import com.fennenex.core.events.interactor.UpdateEventNotificationsImpl;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.tools.SerializableSparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventManager implements Serializable {
    private static final long serialVersionUID = 1099958355260420062L;

    private boolean
            hasNewMacroEvents,
            isCached;

    private int
            maxUsages,
            latestMacroEventId,
            macroEnd;

    private String macroName = "";

    /**
     * Keyed by macro id; a bucket is created on demand in updateEvent and is never removed here.
     */
    private                     SerializableSparseArray<MacroEvent> macroEvents;
    private EventCurrency   eventCurrency1, eventCurrency2;
    private TrophyCurrency  trophyCurrency;
    private List<DailyEvent>      dailyEvents;
    private List<List<GiftBonus>> eventGifts;
    private List<Ronda>           sprintsGifts;

    /**
     * Starts every list and currency non-null so the getters are usable before any load. The
     * deserializer in EventManagerGson builds managers through this constructor.
     */
    EventManager() {
        macroEvents = new SerializableSparseArray<>();
        dailyEvents = new ArrayList<>();
        eventCurrency1 = new EventCurrency();
        eventCurrency2 = new EventCurrency();
        trophyCurrency = new TrophyCurrency();
        eventGifts = new ArrayList<>();
        sprintsGifts = new ArrayList<>();
    }

    public SerializableSparseArray<MacroEvent> getMacroEvents() {
        return macroEvents;
    }

    public void load(List<Event> events) {
        for (Event event : events) {
            updateEvent(event);
        }
    }

    /**
     * Events are merged first, then each field takes whatever the response returns. A null from
     * the response replaces the constructor default with null.
     */
    public void load(EventsResponse.EventsEntityResponse eventsResponse) {
        load(eventsResponse.getEvents());
        eventCurrency1 = eventsResponse.getEventCurrency1();
        eventCurrency2 = eventsResponse.getEventCurrency2();
        trophyCurrency = eventsResponse.getTrophyCurrency();
        maxUsages = eventsResponse.getMaxPlayersUsage();
        dailyEvents = eventsResponse.getDailyEvents();
        eventGifts = eventsResponse.getEventGifts();
        macroEnd = eventsResponse.getMacroEnd();
        macroName = eventsResponse.getMacroName();
        sprintsGifts = eventsResponse.getSprintsGifts();
    }

    public boolean hasNewMacroEvents() {
        return hasNewMacroEvents;
    }

    public void setHasNewMacroEvents(boolean hasNewMacroEvents) {
        this.hasNewMacroEvents = hasNewMacroEvents;
    }

    public boolean isCached() {
        return isCached;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    public EventCurrency getEventCurrency1() {
        return eventCurrency1;
    }

    public void setEventCurrency1(EventCurrency eventCurrency1) {
        this.eventCurrency1 = eventCurrency1;
    }

    public EventCurrency getEventCurrency2() {
        return eventCurrency2;
    }

    public void setEventCurrency2(EventCurrency eventCurrency2) {
        this.eventCurrency2 = eventCurrency2;
    }

    public TrophyCurrency getTrophyCurrency() {
        return trophyCurrency;
    }

    public void setTrophyCurrency(TrophyCurrency trophyCurrency) {
        this.trophyCurrency = trophyCurrency;
    }

    public int getMaxUsages() {
        return maxUsages;
    }

    public void setMaxUsages(int maxUsages) {
        this.maxUsages = maxUsages;
    }

    /**
     * A null event is ignored. Example: events with macro ids 3, 3 and 5 produce two buckets, and
     * the second event for id 3 goes into the existing bucket. The notification update runs only
     * after the event is stored.
     */
    public void updateEvent(Event event) {
        if (event == null) return;
        int macroId = event.getMacroId();
        if (macroEvents.get(macroId) == null) macroEvents.put(macroId, new MacroEvent(macroId));
        macroEvents.get(macroId).putEvent(event);

        updateFatigueNotifications(event);
    }

    private void updateFatigueNotifications(Event event) {
        // A new interactor is built for every event, so no state is shared between calls.
        new UpdateEventNotificationsImpl().execute(event);
    }

    public List<DailyEvent> getDailyEvents() {
        return dailyEvents;
    }

    public int getLatestMacroEventId() {
        return latestMacroEventId;
    }

    public void setLatestMacroEventId(int latestMacroEventId) {
        this.latestMacroEventId = latestMacroEventId;
    }

    public List<List<GiftBonus>> getEventGifts() {
        return eventGifts;
    }

    /**
     * True only for a positive macroEnd. Zero, which is the value before any response load, and
     * negative values both mean no macro end gifts.
     */
    public boolean hasToShowMacroEndGifts() {
        return macroEnd > 0;
    }

    public int getMacroEnd() {
        return macroEnd;
    }

    public String getMacroName() {
        return macroName;
    }

    public List<Ronda> getSprintsGifts() {
        return sprintsGifts;
    }
}
