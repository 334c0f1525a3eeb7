/*
 * Turns an EventManager's macro events into event button items. renderItems swaps in the whole
 * manager and the locked flag, then redraws everything. Each bind passes the Callback and the flag
 * to the holder, so clicks and sizing go back to the host.
 */
package com.fennenex.core.events.customviews.eventbutton.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.nfl.R;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapterViewHolder> {

    private EventManager eventManager;
    private Callback callback;
    private boolean isLocked;

    public EventsAdapter(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public EventsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.event_button_item, parent, false);

        return new EventsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsAdapterViewHolder holder, int position) {
        // The position indexes the collection's keys; the key found there fetches the macro event,
        // so item order follows key index order.
        int key = eventManager.getMacroEvents().keyAt(position);
        holder.fillDataInViews(callback, eventManager.getMacroEvents().get(key), isLocked);
    }

    @Override
    public int getItemCount() {
        // Zero until renderItems first supplies a manager, so no bind ever runs with a null
        // manager.
        return eventManager == null ? 0 : eventManager.getMacroEvents().size();
    }

    public void renderItems(EventManager eventManager, boolean isLocked) {
        this.eventManager = eventManager;
        this.isLocked = isLocked;
        notifyDataSetChanged();
    }

    public interface Callback {
        void onMacroEventButtonClick(MacroEvent macroEvent);

        int getParentWidth();
    }
}
