/*
 * Refreshes every macro event held by an EventManager on a background executor, then hands the
 * manager back on the main thread. execute stores the context's default SharedPreferences, the
 * manager and the callback in fields, and run reads them later, so execute must come first. For
 * each macro event, run rebuilds its event list, picks the event to show by status, and, only on
 * the first pass before the manager is marked cached, checks that event against seen ids stored as
 * JSON in preferences. The first sighting of an event marks it new and records it, so the next
 * uncached pass sees it as old.
 */
package com.fennenex.core.events.customviews.eventbutton.interactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.executor.InteractorImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UpdateEventManagerImpl extends InteractorImpl
        implements UpdateEventManager {

    /**
     * Preference key holding the JSON of EventsData, shared by the read and write helpers below.
     */
    private static final String KEY_SEEN_MACROEVENTS = "key_seen_macroevents";

    private @Nullable UpdateEventManager.Callback callback;
    private @Nullable SharedPreferences sharedPreferences;
    private @Nullable EventManager eventManager;

    @Override
    public void execute(@NonNull Context context, @NonNull EventManager eventManager,
                        @NonNull UpdateEventManager.Callback callback) {
        // The callback is stored in both the inherited field and this class's own field; the
        // success path reads only the local one.
        super.callback = callback;

        this.callback = callback;
        this.eventManager = eventManager;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // run executes later on the executor, so every field it reads must already be set here.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        SparseArray<MacroEvent> macroEventsSparseArray = Objects.requireNonNull(eventManager).getMacroEvents();

        for(int i = 0; i < macroEventsSparseArray.size(); i++){

            int macroEventId = macroEventsSparseArray.keyAt(i);
            MacroEvent macroEvent = macroEventsSparseArray.get(macroEventId);
            // The copy is taken before clear so that the loop can put the same events back in
            // their original order.
            List<Event> events = macroEvent.getACopyOfEvents();

            Objects.requireNonNull(macroEvent).clear();

            // Starts at 0 and is overwritten by the first event; a macro event with no events
            // keeps 0 as the id to show.
            int idEventToShow = 0;
            int statusEventToShow = 0;

            for(int j = 0; j < events.size(); j++){

                Event event = events.get(j);

                macroEvent.putEvent(event);

                // The first event is the default choice, so later events are compared against its
                // status.
                if(j == 0){
                    idEventToShow = event.getId();
                    statusEventToShow = event.getStatus();
                    continue;
                }

                // A later event with status 1 replaces the choice when the current choice has
                // status 0, 1 or 2. Example: statuses [2, 1, 1] pick the third event, and [0, 1]
                // the second.
                boolean pendingToRunning = (0 == statusEventToShow || 1 == statusEventToShow)
                        && 1 == event.getStatus();

                boolean notSeenToRunning = 2 == statusEventToShow
                        && 1 == event.getStatus();

                if(pendingToRunning || notSeenToRunning){

                    statusEventToShow = event.getStatus();
                    idEventToShow = event.getId();
                }
            }

            macroEvent.setEventIdToShow(idEventToShow);

            // The newness check runs only while the manager is not cached; once setCached(true)
            // below runs, later passes skip it and keep the stored flags.
            if(!Objects.requireNonNull(eventManager).isCached()){
                boolean isNew = isNewMacroEvent(macroEventId, idEventToShow);
                Objects.requireNonNull(macroEvent.getEventToShow()).setNewEvent(isNew);
                if(isNew){
                    eventManager.setHasNewMacroEvents(true);
                    // Records the event as seen right away, so a later uncached pass reports the
                    // same macro event and event pair as not new.
                    markMacroEventAsNotNew(macroEventId, idEventToShow);
                }
            }
        }

        // Set after the loop, so every macro event is checked in the first pass before caching
        // switches the check off.
        eventManager.setCached(true);

        notifyOnUpdateEventManagerSuccess(eventManager);
    }

    private void notifyOnUpdateEventManagerSuccess(@NonNull EventManager eventManager){
        // Posted through mainThread, so the callback runs there and not on the executor thread
        // that called run.
        mainThread.post(() -> Objects.requireNonNull(callback).onUpdateEventManagerSuccess(eventManager));
    }

    /**
     * Reads the stored JSON, adds one seen pair and writes the whole object back. Unlike
     * isNewMacroEvent, this path has no catch around the parse. apply commits the change to memory
     * at once and writes it to disk in the background.
     */
    private void markMacroEventAsNotNew(int macroEventId, int eventId) {
        EventsData eventsData;
        String json = Objects.requireNonNull(sharedPreferences).getString(KEY_SEEN_MACROEVENTS, null);

        if(json == null){
            eventsData = new EventsData();
        }
        else{
            eventsData = gson.fromJson(json, EventsData.class);
        }

        eventsData.setNotNewEvent(macroEventId, eventId);

        String newEventsDataJson = gson.toJson(eventsData);

        Objects.requireNonNull(sharedPreferences)
                .edit()
                .putString(KEY_SEEN_MACROEVENTS, newEventsDataJson)
                .apply();
    }

    /**
     * Returns true when nothing is stored yet, and also when the stored JSON fails to parse; in
     * that case the key is removed first, so all events count as new again.
     */
    private boolean isNewMacroEvent(int macroEventId, int eventId) {
        String json = Objects.requireNonNull(sharedPreferences).getString(KEY_SEEN_MACROEVENTS, null);

        if(json == null){
            return true;
        }

        EventsData eventsData;

        try {
            eventsData = gson.fromJson(json, EventsData.class);
        } catch (Exception e) {
            e.printStackTrace();
            Objects.requireNonNull(sharedPreferences)
                    .edit()
                    .remove(KEY_SEEN_MACROEVENTS)
                    .apply();

            return true;
        }

        return eventsData.isNewEvent(macroEventId, eventId);
    }

    /**
     * Map from macro event id to the event ids already seen under it; it is stored as JSON under
     * the key above.
     */
    private class EventsData implements Serializable{

        private static final long serialVersionUID = -9073592873270717590L;

        private Map<Integer, Map<Integer, Boolean>> seenEvents;

        EventsData() {
            seenEvents = new HashMap<>();
        }

        /**
         * Example: after setNotNewEvent(5, 12), isNewEvent(5, 12) is false, while isNewEvent(5,
         * 13) and isNewEvent(6, 12) are both true.
         */
        boolean isNewEvent(int macroEventId, int eventId) {

            if(seenEvents.get(macroEventId) == null){
                return true;
            }

            return Objects.requireNonNull(seenEvents.get(macroEventId)).get(eventId) == null;
        }

        /**
         * Creates the inner map for a macro event the first time one of its events is marked, so
         * the put below always has a map to use.
         */
        void setNotNewEvent(int macroEventId, int eventId) {
            if(seenEvents.get(macroEventId) == null){
                seenEvents.put(macroEventId, new HashMap<>());
            }

            Objects.requireNonNull(seenEvents.get(macroEventId))
                    .put(eventId, true);
        }

    }
}
