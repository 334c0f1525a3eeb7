/*
 * Feeds the horizontal daily-events list. It keeps the current DailyEvent list, inflates one
 * daily_event_item cell per entry, and gives each cell its event plus the shared Callback, which
 * carries a tap back to the fragment.
 */
package com.fennenex.core.events.eventsdashboard.adapter.dailyeventsadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class DailyEventsAdapter extends RecyclerView.Adapter<DailyEventsAdapterViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until the first renderDailyEvents call.
     */
    private List<DailyEvent> dailyEvents;
    private Callback callback;

    public interface Callback {
        void onDailyEventButtonClick(DailyEvent dailyEvent);
    }

    public DailyEventsAdapter(Callback callback) {
        this.callback = callback;
        dailyEvents = new ArrayList<>();
    }

    @NonNull
    @Override
    public DailyEventsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.daily_event_item, parent, false);
        return new DailyEventsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyEventsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(dailyEvents.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return dailyEvents.size();
    }

    public void renderDailyEvents(@NonNull List<DailyEvent> dailyEvents) {
        // Keeps the caller's list itself, not a copy, and notifyDataSetChanged rebinds all visible
        // cells. Changing that list later without notifying leaves the cells stale.
        this.dailyEvents = dailyEvents;
        notifyDataSetChanged();
    }
}
