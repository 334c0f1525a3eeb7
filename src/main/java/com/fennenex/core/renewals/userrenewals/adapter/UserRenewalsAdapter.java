/*
 * Shows one row per renewable player in a RecyclerView and keeps, per player, the number of
 * contract days chosen in that row. Every bound view holder gets the same SparseIntArray and
 * callback, so a choice made in one row is still there after the row is recycled and rebound.
 * refreshPlayers swaps in a new list, wipes all stored choices and redraws every row.
 */
package com.fennenex.core.renewals.userrenewals.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class UserRenewalsAdapter extends RecyclerView.Adapter<UserRenewalsAdapterViewHolder> {
    public interface Callback {
        void onRenegotiateButtonClick(int days, Jugador player);
    }

    private List<Jugador> players;
    /**
     * Keyed by player id; the value is the day count picked in that player's spinner. An id with
     * no entry reads as 0, which the holder treats as nothing chosen.
     */
    private SparseIntArray choosenDaysList;
    private Callback callback;

    public UserRenewalsAdapter(Callback callback) {
        this.players = new ArrayList<>();
        this.callback = callback;
        choosenDaysList = new SparseIntArray();
    }

    @Override
    public UserRenewalsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userrenewal_item, parent, false);
        return new UserRenewalsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserRenewalsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(players.get(position), choosenDaysList, callback);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void refreshPlayers(List<Jugador> players) {
        this.players = players;
        // Clearing here means every row starts again at 0 days with its renew button disabled
        // after each refresh.
        choosenDaysList.clear();
        notifyDataSetChanged();
    }
}
