/*
 * Reuses the player-transaction list adapter with one change: each row view is wrapped in a
 * TopPlayersMainAdapterViewHolder, and the callback goes straight to the base constructor.
 */
package com.fennenex.core.topplayers.main.adapter;

import android.view.View;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;

/**
 * Top players market rows, drawn with the top-player artwork.
 */
public class TopPlayersMainAdapter extends PlayerTransactionMainAdapter {

    public TopPlayersMainAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected PlayerTransactionMainAdapterViewHolder obtainViewHolder(View view) {
        return new TopPlayersMainAdapterViewHolder(view);
    }
}
