/*
 * Feeds a RecyclerView with Event rows: each row inflates event_item and is bound by
 * EventsAdapterViewHolder.fillDataInViews with its Event and the shared EventCallback. renderItems
 * swaps in a whole new list and rebinds every row.
 */
package com.fennenex.core.events.eventsdashboard.adapter.eventsadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.Event;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapterViewHolder> {

    /**
     * Starts empty, so no rows show until renderItems is first called.
     */
    private List<Event> events = new ArrayList<>();
    private EventCallback callback;

    public EventsAdapter(EventCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public EventsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item, parent, false);
        return new EventsAdapterViewHolder(view);
    }
  
    @Override
    public void onBindViewHolder(@NonNull EventsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(events.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public void renderItems(List<Event> events) {
        // Keeps the caller's list by reference, so it must not be null, and later changes to it
        // reach the screen only after another notify.
        this.events = events;
        notifyDataSetChanged();
    }

    public interface EventCallback {
        void onButtonEventClick(Event event);
        void onInfoButtonClick(Event event);
    }
}
