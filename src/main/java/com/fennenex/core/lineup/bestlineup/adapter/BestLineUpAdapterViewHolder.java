/*
 * Fits the shared PlayerViewHolder into RecyclerView: each row wraps one PlayerViewHolder built on
 * its item view, and binding is passed straight to it.
 */
package com.fennenex.core.lineup.bestlineup.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.lineup.PlayerViewHolder;
import com.fennenex.data.Jugador;

public class BestLineUpAdapterViewHolder extends RecyclerView.ViewHolder {
    private PlayerViewHolder playerViewHolder;

    BestLineUpAdapterViewHolder(View itemView) {
        super(itemView);
        playerViewHolder = new PlayerViewHolder(itemView);
    }

    public void fillDataInViews(Jugador jugador) {
        playerViewHolder.fillDataInViews(jugador);
    }
}
