/*
 * Shows lineup players as RecyclerView rows, each drawn by the base row holder with its usage bar
 * and recover action. renderItems sorts the given players with Jugador.ComparatorPlayerValue,
 * stores them along with the usage map and settings, and redraws every row. updatePlayerUsage
 * later changes one player's count in that same map, so renderItems must be called before it.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineUpEventPlayersAdapter extends RecyclerView.Adapter<LineUpEventPlayersAdapterViewHolder>
{
    /**
     * Interfaces
     */
    public interface Callback
    {
        void onPlayerItemButtonClick(Jugador player);
        void onRecoverItemButtonClick(Jugador player, int currentUses, int maxUses);
    }

    /**
     * Variables
     */
    private List<Jugador> players;
    private Callback callback;
    private SparseIntArray playerUsages;
    private int maxUsages;
    private int usagePointsToAdd;
    private int currentUsagePointRemainingTime;
    /**
     * When true, every row shows the clock icon.
     */
    private boolean isEventPlayer;


    /**
     * Constructors
     */
    public LineUpEventPlayersAdapter(Callback callback)
    {
        this.players = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * Overrides
     */
    @Override
    public LineUpEventPlayersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_event_lineup, parent, false);
        return new LineUpEventPlayersAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LineUpEventPlayersAdapterViewHolder holder, int position)
    {
        Jugador player = players.get(position);
        // Players absent from the usage map are drawn as fully used, because maxUsages is the
        // fallback value.
        holder.fillDataInViews(player,
            playerUsages.get(player.getId(), maxUsages),
            maxUsages,
            usagePointsToAdd,
            currentUsagePointRemainingTime,
            isEventPlayer,
            callback);
    }

    @Override
    public int getItemCount()
    {
        return players.size();
    }

    /**
     * Public methods
     */
    public void renderItems(List<Jugador> players, SparseIntArray uses, int maxUsages, int usagePointsToAdd, int currentUsagePointRemainingTime, boolean isEventPlayer)
    {
        // The sort runs in place, so the caller's list is reordered and then kept by reference as
        // the adapter's data.
        Collections.sort(players, new Jugador.ComparatorPlayerValue());
        this.players = players;
        this.playerUsages = uses;
        this.maxUsages = maxUsages;
        this.usagePointsToAdd = usagePointsToAdd;
        this.currentUsagePointRemainingTime = currentUsagePointRemainingTime;
        this.isEventPlayer = isEventPlayer;
        notifyDataSetChanged();
    }

    public void updatePlayerUsage(int id, int uses)
    {
        playerUsages.put(id, uses);
        notifyDataSetChanged();
    }
}
