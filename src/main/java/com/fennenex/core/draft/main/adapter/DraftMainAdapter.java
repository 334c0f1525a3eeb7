package com.fennenex.core.draft.main.adapter;

import android.view.View;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;

/**
 * Draft market rows, drawn with the draft look and the rewarded-video discount.
 */
public class DraftMainAdapter extends PlayerTransactionMainAdapter {

    public DraftMainAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected PlayerTransactionMainAdapterViewHolder obtainViewHolder(View view) {
        return new DraftMainAdapterViewHolder(view);
    }
}
