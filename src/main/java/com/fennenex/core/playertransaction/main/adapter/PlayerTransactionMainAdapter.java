/*
 * Feeds the market's players to a RecyclerView. refreshItems swaps in the list and asks for a full
 * redraw, and getItemCount and onBindViewHolder read that same list. Every row is inflated from
 * one shared layout and wrapped by the subclass's obtainViewHolder, and the Callback given at
 * construction is passed to each row on bind.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a transaction market. Subclasses give the row holder with the market's look.
 */
public abstract class PlayerTransactionMainAdapter extends RecyclerView.Adapter<PlayerTransactionMainAdapterViewHolder> {

    public interface Callback {
        void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction);

        void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction);
    }

    private final Callback callback;
    /**
     * Starts empty, so getItemCount is 0 until the first refreshItems.
     */
    private List<PlayerTransaction> playerTransactions = new ArrayList<>();

    public PlayerTransactionMainAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public PlayerTransactionMainAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_transaction_item, parent, false);
        // The layout is the same for every market; only the holder type comes from the subclass.
        return obtainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerTransactionMainAdapterViewHolder holder, int position) {
        holder.fillDataInViews(playerTransactions.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return playerTransactions.size();
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void refreshItems(List<PlayerTransaction> playerTransactions) {
        this.playerTransactions = playerTransactions;
        notifyDataSetChanged();
    }

    protected abstract PlayerTransactionMainAdapterViewHolder obtainViewHolder(View view);
}
