/*
 * Shows a "max cups reached" notice at most once per trophy cap for each event. It keeps a map
 * from event id to the highest cap already notified, stored as JSON in SharedPreferences. When an
 * event's trophies reach its cap and that cap is above the recorded one, it records the new cap
 * and then calls the callback.
 */
package com.fennenex.core.events.utils.maxcups;

import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.google.gson.Gson;

import java.io.Serializable;

public class MaxCupsNotificationManager {

    private static final String KEY_MAX_CUPS_DATA = "key_max_cups_data";

    private SharedPreferences sharedPreferences;
    /**
     * Loaded once in the constructor; later saves write this in-memory copy back, so each instance
     * works from the snapshot it loaded.
     */
    private MaxCupsData maxCupsData;

    public MaxCupsNotificationManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.maxCupsData = loadMaxCupsData();
    }

    private MaxCupsData loadMaxCupsData() {
        String json = this.sharedPreferences.getString(KEY_MAX_CUPS_DATA, "");
        // No stored JSON means no event has been notified yet, so the map starts empty.
        if (json == null || json.isEmpty()) {
            return new MaxCupsData();
        } else {
            return new Gson().fromJson(json, MaxCupsData.class);
        }
    }

    public void showMaxCupsNotificationIfNeeded(Event event, Callback callback) {
        // Example: cap 30, stored 0: notifies and stores 30. The next call with cap 30 does
        // nothing, and a later cap of 40 notifies again.
        if (event.getTrophies() >= event.getMaxTrophies()) {
            int maxCups = maxCupsData.get(event.getId());
            if (event.getMaxTrophies() > maxCups) {
                maxCupsData.put(event.getId(), event.getMaxTrophies());
                // The record is saved before the callback, so a notice is not repeated even if the
                // callback fails.
                saveMaxCupsData();
                if (callback != null) {
                    callback.onShowMaxCupsNotification(event);
                }
            }
        }
    }

    private void saveMaxCupsData() {
        String json = new Gson().toJson(maxCupsData);
        // apply() writes asynchronously, but the in-memory map is already updated for this
        // instance.
        this.sharedPreferences.edit().putString(KEY_MAX_CUPS_DATA, json).apply();
    }

    private class MaxCupsData implements Serializable {

        private static final long serialVersionUID = -2946562875873208659L;
        private SparseIntArray data;

        public MaxCupsData() {
            this.data = new SparseIntArray();
        }

        public int get(int eventId) {
            // Events never notified read as 0, so any positive cap counts as new.
            return this.data.get(eventId, 0);
        }

        public void put(int eventId, int maxCups) {
            data.put(eventId, maxCups);
        }
    }

    public interface Callback {

        void onShowMaxCupsNotification(Event eventWithMaxCups);

    }

}
