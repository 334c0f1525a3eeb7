/*
 * Binds one market player to its row. fillDataInViews stores the player, fills name, position,
 * cost and the button label, hides the optin group, wires the negotiate button to the adapter's
 * callback and lets the subclass draw the player. redrawCountdown rewrites only the countdown text
 * from the stored player, so the screen can call it on a timer without rebinding. The abstract
 * hooks give the background image and the player drawing, and the WatchVideoViewHolder is built
 * for every row but not touched here.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/**
 * Row of a transaction market: the player, its offer countdown and the negotiate button with the
 * negotiation cost. Subclasses draw the player and give the row background; the draft row adds
 * the rewarded-video discount (groupOptin, hidden here).
 */
public abstract class PlayerTransactionMainAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views of the rewarded-video discount offer.
     */
    public static class WatchVideoViewHolder {
        private final ImageView ivBackground;
        private final TextView tvWatchVideo;
        private final TextView tvDiscount;

        WatchVideoViewHolder(View itemView) {
            ivBackground = itemView.findViewById(R.id.player_transaction_item_iv_optin_background);
            tvWatchVideo = itemView.findViewById(R.id.player_transaction_item_tv_optin_watch_video);
            tvDiscount = itemView.findViewById(R.id.player_transaction_item_tv_optin_discount);
        }

        public ImageView getIvBackground() {
            return ivBackground;
        }

        public TextView getTvWatchVideo() {
            return tvWatchVideo;
        }

        public TextView getTvDiscount() {
            return tvDiscount;
        }
    }

    /**
     * Last bound player; null until the first bind, which is why redrawCountdown checks it before
     * reading.
     */
    protected PlayerTransaction playerTransaction;

    protected ImageView ivBackground;
    protected PlayerView playerView;
    protected ImageView ivTopPlayer;
    protected TextView tvName;
    protected TextView tvPosition;
    protected ImageView ivCountdownClock;
    protected TextView tvCountdown;
    protected View vNegotiate;
    protected TextView tvNegotiate;
    protected TextView tvCost;
    protected View groupOptin;
    /**
     * Looks its views up in the same row view as the fields above.
     */
    protected WatchVideoViewHolder draftWatchVideoViewHolder;

    public PlayerTransactionMainAdapterViewHolder(View itemView) {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.player_transaction_item_iv_background);
        playerView = itemView.findViewById(R.id.player_transaction_item_pv_player);
        ivTopPlayer = itemView.findViewById(R.id.player_transaction_item_iv_top_player);
        tvName = itemView.findViewById(R.id.player_transaction_item_tv_name);
        tvPosition = itemView.findViewById(R.id.player_transaction_item_tv_position);
        ivCountdownClock = itemView.findViewById(R.id.player_transaction_item_iv_countdown_clock);
        tvCountdown = itemView.findViewById(R.id.player_transaction_item_tv_countdown);
        vNegotiate = itemView.findViewById(R.id.player_transaction_item_ll_negotiate);
        tvNegotiate = itemView.findViewById(R.id.player_transaction_item_tv_negotiate);
        tvCost = itemView.findViewById(R.id.player_transaction_item_tv_cost);
        groupOptin = itemView.findViewById(R.id.player_transaction_item_rl_optin);
        draftWatchVideoViewHolder = new WatchVideoViewHolder(itemView);
    }

    /**
     * Every bind resets texts, listeners and the optin, because a recycled row keeps what the
     * previous player set.
     */
    public void fillDataInViews(PlayerTransaction playerTransaction, PlayerTransactionMainAdapter.Callback callback) {
        this.playerTransaction = playerTransaction;

        ivBackground.setImageResource(obtainBackgroundResId());
        tvName.setText(playerTransaction.getNombre());
        tvPosition.setText(Functions.getPosString(playerTransaction.getPosicion()));
        tvPosition.setTextColor(Functions.getPosColor(playerTransaction.getPosicion()));
        tvNegotiate.setText(Lang.get("top_players", "negociar"));
        // Formatted with Functions.formatearNumero, the same formatting the presenter uses for the
        // cost in the negotiation dialog.
        tvCost.setText(Functions.formatearNumero(playerTransaction.getNegotiationCost()));
        // Drawn once here, so a freshly bound row shows its time before the next timer tick.
        redrawCountdown();
        groupOptin.setVisibility(View.GONE);

        // The lambda captures this bind's player, so a recycled row reports the player it now
        // shows.
        vNegotiate.setOnClickListener(v -> callback.onPlayerTransactionNegotiateButtonClick(playerTransaction));

        // Runs after playerTransaction is stored, so the subclass's loadPlayer can read that
        // field.
        loadPlayer();
    }

    /**
     * The offer countdown is read again from the player, which counts from when it was parsed.
     */
    public void redrawCountdown() {
        if (playerTransaction == null) return;
        // getCountdown clamps at 0, so an expired offer shows a zeroed time, never a negative one;
        // e.g. a 30-second offer read 45 seconds after parsing gives 0.
        tvCountdown.setText(Functions.getFormattedTextFromSecs(playerTransaction.getCountdown(), true));
    }

    protected abstract void loadPlayer();

    protected abstract int obtainBackgroundResId();
}
