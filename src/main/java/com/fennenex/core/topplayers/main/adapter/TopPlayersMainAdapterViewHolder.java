/*
 * Specialises the player-transaction grid view holder for top players. It hides the inherited
 * player view, shows the top-player image instead, and supplies its own background drawable. The
 * image is loaded through the ImageDownloader singleton from a URL built from the transaction's
 * id.
 */
package com.fennenex.core.topplayers.main.adapter;

import android.view.View;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

class TopPlayersMainAdapterViewHolder
        extends PlayerTransactionMainAdapterViewHolder {

    TopPlayersMainAdapterViewHolder(View v) {
        super(v);
    }

    @Override
    protected void loadPlayer() {
        // Both visibility changes happen before the download starts, so the cell shows the image
        // slot rather than the generic player view.
        playerView.setVisibility(View.GONE);
        ivTopPlayer.setVisibility(View.VISIBLE);
        ImageDownloader.getInstance().setImageCache(getPlayerImageUrl(playerTransaction.getId()), ivTopPlayer);
    }

    private String getPlayerImageUrl(int id) {
        // Appends the id to the downloader's base URL; for id 42 the suffix is ".tp_42.png".
        return ImageDownloader.getInstance().getUrl(false) + ".tp_" + id + ".png";
    }

    @Override
    protected int obtainBackgroundResId() {
        return R.drawable.top_players_grid;
    }

}
