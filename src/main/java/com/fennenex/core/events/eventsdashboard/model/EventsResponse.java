/*
 * Gson model of the Events/getData reply. The object under the "Events" key maps to
 * EventsEntityResponse, which holds daily and regular events, gift lists, sprint rounds, the macro
 * event's name and end value, three currencies and a player usage limit. Each of these is read
 * through a getter that returns the field as is, except getMaxPlayersUsage.
 */
package com.fennenex.core.events.eventsdashboard.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.data.sprints.Ronda;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventsResponse extends ServerResponse {

    /**
     * Fixes the Java serialization version of this response.
     */
    private static final long serialVersionUID = 4643453583557105499L;
    @SerializedName("Events")
    @Expose
    EventsEntityResponse eventsEntity;

    public EventsEntityResponse getEventsEntity() {
        return eventsEntity;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing EventsResponse.
     */
    public class EventsEntityResponse {
        @SerializedName("daily_events")
        @Expose
        private List<DailyEvent> dailyEvents = new ArrayList<>();
        @SerializedName("events")
        @Expose
        private List<Event> events = new ArrayList<>();
        /**
         * Nested lists: each inner list is one group of GiftBonus entries.
         */
        @SerializedName("event_gifts")
        @Expose
        private List<List<GiftBonus>> eventGifts = new ArrayList<>();
        @SerializedName("sprints_gifts")
        @Expose
        private List<Ronda> sprintsGifts = new ArrayList<>();
        @SerializedName("macro_name")
        @Expose
        private String macroName = "";
        @SerializedName("macro_end")
        @Expose
        private int macroEnd;
        @SerializedName("currency_1")
        @Expose
        private EventCurrency eventCurrency1;
        @SerializedName("currency_2")
        @Expose
        private EventCurrency eventCurrency2;
        @SerializedName("currency_3")
        @Expose
        private TrophyCurrency trophyCurrency;
        @SerializedName("max_players_usage")
        @Expose
        private int maxPlayersUsage;

        public List<Event> getEvents() {
            return events;
        }

        public EventCurrency getEventCurrency1() {
            return eventCurrency1;
        }

        public EventCurrency getEventCurrency2() {
            return eventCurrency2;
        }

        public TrophyCurrency getTrophyCurrency() {
            return trophyCurrency;
        }

        public int getMaxPlayersUsage() {
            // A zero is reported as 1, so callers never receive 0. Zero is also the int value left
            // when the key is absent. For example, 0 gives 1 and 5 gives 5.
            return maxPlayersUsage == 0 ? 1 : maxPlayersUsage;
        }

        public List<DailyEvent> getDailyEvents() {
            return dailyEvents;
        }

        public List<List<GiftBonus>> getEventGifts() {
            return eventGifts;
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
}
