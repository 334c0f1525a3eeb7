/*
 * Fills a RecyclerView with one row per PlayerEventExchange by inflating
 * item_events_player_exchange and handing the drawing to EventPrizesAdapterViewHolder. renderItems
 * swaps in the player list and both event currencies at once and then redraws every row. Each bind
 * passes the current currencies to the holder before filling it, so a recycled row uses the
 * currencies from the latest renderItems. Row clicks go to the Callback given at construction.
 */
package com.fennenex.core.events.eventprizes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EventPrizesAdapter extends RecyclerView.Adapter<EventPrizesAdapterViewHolder> {
    private Callback callback;
    /**
     * These start as fresh EventCurrency instances, so holders created before the first
     * renderItems still receive currency objects.
     */
    private EventCurrency eventCurrency1;
    private EventCurrency eventCurrency2;
    private List<PlayerEventExchange> players = new ArrayList<>();

    public EventPrizesAdapter(Callback callback) {
        this.callback = callback;
        eventCurrency1 = new EventCurrency();
        eventCurrency2 = new EventCurrency();
    }

    @NonNull
    @Override
    public EventPrizesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events_player_exchange, parent, false);
        // onBindViewHolder hands each holder the current currency objects again on every bind.
        return new EventPrizesAdapterViewHolder(view, eventCurrency1, eventCurrency2);
    }

    @Override
    public void onBindViewHolder(@NonNull EventPrizesAdapterViewHolder eventPrizesAdapterViewHolder, int viewType) {
        eventPrizesAdapterViewHolder.setEventCurrencies(eventCurrency1, eventCurrency2);
        // The int parameter named viewType is the adapter position, so it indexes players
        // directly.
        eventPrizesAdapterViewHolder.fillDataInViews(players.get(viewType), callback);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void renderItems(List<PlayerEventExchange> players, EventCurrency eventCurrency1, EventCurrency eventCurrency2) {
        // The caller's list is stored by reference, and notifyDataSetChanged rebinds every row.
        this.players = players;
        this.eventCurrency1 = eventCurrency1;
        this.eventCurrency2 = eventCurrency2;
        notifyDataSetChanged();
    }

    public interface Callback {
        void onPlayerExchangeButtonClick(PlayerEventExchange player);
        void onPlayerProfileClick(PlayerEventExchange player);
        void onSuperstarInfoClick();
    }
}
