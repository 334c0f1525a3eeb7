/*
 * Binds a list of event lineup slots to RecyclerView rows, where each slot either holds a player
 * or is empty. renderItems replaces the slot list, the usage map and the usage settings, then
 * redraws every row. onBindViewHolder sends filled slots to the holder's player view with event
 * mode on, and sends empty slots to the empty view. updatePlayerUsage writes into the map that
 * renderItems stored, so renderItems must run first.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.data.Tuple;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EventLineUpEventPlayersAdapter extends RecyclerView.Adapter<EventLineUpEventPlayersAdapterViewHolder>
{
    /**
     * Interfaces
     */
    public interface Callback extends LineUpEventPlayersAdapter.Callback
    {
        void onButtonClickChangeEventPlayerOptin(Jugador jugador);
        void onButtonClickEventPlayerGapEmpty();
    }

    /**
     * Variables
     */
    private List<Tuple<Jugador>> playerGaps;
    private Callback callback;
    /**
     * Usage count per player, keyed by getId(). It is set only by renderItems and is the same map
     * object the caller passed in, so updatePlayerUsage writes into the caller's map.
     */
    private SparseIntArray playerUsages;
    private int maxUsages;
    private int usagePointsToAdd;
    private int currentUsagePointRemainingTime;

    /**
     * Constructors
     */
    public EventLineUpEventPlayersAdapter(Callback callback)
    {
        this.playerGaps = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * Overrides
     */
    @Override
    public EventLineUpEventPlayersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_event_lineup_event, parent, false);
        return new EventLineUpEventPlayersAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EventLineUpEventPlayersAdapterViewHolder holder, int position)
    {
        if(playerGaps.get(position).hasData())
        {
            Jugador eventPlayer = playerGaps.get(position).getData();
            // A player missing from the usage map counts as fully used, because get falls back to
            // maxUsages. Event rows always pass true for isEventPlayer, which shows the clock
            // icon.
            holder.fillDataInViews(eventPlayer,
                playerUsages.get(eventPlayer.getId(), maxUsages),
                maxUsages,
                usagePointsToAdd,
                currentUsagePointRemainingTime,
                true,
                callback);
        }
        else
        {
            holder.fillEmptyGap(callback);
        }
    }

    @Override
    public int getItemCount()
    {
        return playerGaps.size();
    }

    /**
     * Public Methods
     */
    public void updatePlayerUsage(int id, int uses)
    {
        playerUsages.put(id, uses);
        // Redraws every row, because the row that holds this player id is not looked up.
        notifyDataSetChanged();
    }

    public void renderItems(List<Tuple<Jugador>> newPlayerGaps, SparseIntArray uses, int maxUsages, int usagePointsToAdd, int currentUsagePointRemainingTime)
    {
        this.playerGaps = newPlayerGaps;
        this.playerUsages = uses;
        this.maxUsages = maxUsages;
        this.usagePointsToAdd = usagePointsToAdd;
        this.currentUsagePointRemainingTime = currentUsagePointRemainingTime;
        notifyDataSetChanged();
    }
}
