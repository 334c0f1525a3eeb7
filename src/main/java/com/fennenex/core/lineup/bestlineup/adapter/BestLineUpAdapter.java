/*
 * Shows a list of players in a RecyclerView, one item_best_lineup_player row each, filled through
 * BestLineUpAdapterViewHolder.
 */
package com.fennenex.core.lineup.bestlineup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class BestLineUpAdapter extends RecyclerView.Adapter<BestLineUpAdapterViewHolder> {
    /**
     * Starts empty, so the list shows no rows until renderPlayers is called.
     */
    private List<Jugador> players = new ArrayList<>();

    @Override
    public BestLineUpAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_best_lineup_player, parent, false);
        return new BestLineUpAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BestLineUpAdapterViewHolder holder, int position) {
        holder.fillDataInViews(players.get(position));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it appear only after another
     * notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void renderPlayers(@NonNull List<Jugador> playerList) {
        players = playerList;
        notifyDataSetChanged();
    }
}
