/*
 * Feeds a RecyclerView with EventGame rows. renderItems swaps in a new list and redraws
 * everything. Each row is inflated from event_game_item and given to EventsGamesAdapterViewHolder,
 * along with the total item count and the Callback. Every row shares that one Callback: it
 * receives button taps and supplies the RecyclerView height that rows use to size themselves. A
 * row's height therefore depends on how many items the whole list holds.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.model.EventGame;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EventGamesAdapter extends RecyclerView.Adapter<EventsGamesAdapterViewHolder> {
    //region PROPERTIES
    private List<EventGame> eventGames;
    private Callback callback;
    //endregion

    //region INITIALIZE METHODS
    public EventGamesAdapter(Callback callback){
        // Starts empty so getItemCount returns 0 before the first renderItems call.
        this.eventGames = new ArrayList<>();
        this.callback = callback;
    }
    //endregion

    //region PUBLIC METHODS
    public void renderItems(List<EventGame> eventGames) {
        // Keeps the caller's list reference, not a copy, so later changes to that list only show
        // after another notify; a null list would make getItemCount throw.
        this.eventGames = eventGames;
        // A full rebind is needed because every row's height depends on the total count, not only
        // on its own item.
        this.notifyDataSetChanged();
    }
    //endregion

    //region OVERRIDE METHODS
    @NonNull
    @Override
    public EventsGamesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_game_item, parent, false);
        return new EventsGamesAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsGamesAdapterViewHolder holder, int position) {
        holder.fillDataInViews(eventGames.get(position), eventGames.size(), callback);
    }

    @Override
    public int getItemCount() {
        return eventGames.size();
    }
    //endregion

    //region INNER CLASSES
    public interface Callback {
        void onButtonEventGameClick(EventGame eventGame);

        /**
         * Read by each row while binding, so it has to report the laid-out height by then; a
         * height of 0 yields negative row heights.
         */
        float getRecyclerViewHeight();
    }
    //endregion
}
