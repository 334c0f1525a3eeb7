/*
 * Binds one Jugador into a row of the renewals list. The constructor looks up the shared child
 * views once. fillDataInViews then writes the position, value, name, days left, agent images,
 * shield, background, click handlers, countdown text and subposition. Subclasses supply the shield
 * loading, the background loading, the button to hook and the source of the remaining time. The
 * player from the last bind is kept, so redrawCountdown can refresh the time text without a full
 * rebind; until the first bind it does nothing.
 */
package com.fennenex.core.renewals.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.Locale;

public abstract class BaseRenewalsAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by fillDataInViews and null until the first bind; subclasses read it in
     * getRemainingTime.
     */
    protected Jugador player;
    private Context context;

    private TextView tvPosition, tvPlayerValue, tvName, tvDaysLeft, tvTime;

    private PlayerView playerView;

    private ImageView ivLevel, ivSuperstar, ivDaysLeft, ivAgentDays, ivAgent, ivPlayerBackgroundShield, ivPlayerBackground;

    private AppCompatTextView tvSubposition;

    BaseRenewalsAdapterViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        tvPosition = itemView.findViewById(R.id.renewals_item_tv_position);
        tvPlayerValue = itemView.findViewById(R.id.renewals_item_tv_player_value);
        tvName = itemView.findViewById(R.id.renewals_item_tv_player_name);

        playerView = itemView.findViewById(R.id.renewals_item_pv);

        ivLevel = itemView.findViewById(R.id.renewals_item_iv_level);
        ivSuperstar = itemView.findViewById(R.id.renewals_item_iv_superstar);

        tvDaysLeft = itemView.findViewById(R.id.userrenewals_item_tv_days_left);
        ivDaysLeft = itemView.findViewById(R.id.userrenewals_item_iv_days_left_icon);
        ivAgentDays = itemView.findViewById(R.id.renewals_item_iv_agent_days);
        ivAgent = itemView.findViewById(R.id.renewals_item_iv_agent);

        ivPlayerBackgroundShield = itemView.findViewById(R.id.renewals_item_iv_player_background_shield);
        ivPlayerBackground = itemView.findViewById(R.id.renewals_item_iv_player_background);

        tvTime = itemView.findViewById(R.id.renewals_item_tv_time);

        tvSubposition = itemView.findViewById(R.id.renewals_item_tv_subposition);
    }

    /**
     * Calls the abstract hooks (loadShieldImage, loadPlayerBackground, getRenewalButtonView), so
     * subclass views looked up in their constructors are already available here.
     */
    protected void fillDataInViews(Jugador player, RenewalsAdapter.Callback renewalsAdapterCallback) {
        this.player = player;

        // Texto de la posición del jugador.
        tvPosition.setBackgroundColor(Functions.getPosColor(player.getPosicion()));
        tvPosition.setText(Functions.getShortenPositionString(player.getPosicion()));

        // The value is widened to double and shown with grouping and two decimals, e.g. 1234.5
        // becomes "1,234.50" in an English locale.
        tvPlayerValue.setText(String.format(Locale.getDefault(), "%,.2f", (double) player.getPlayerValue()));

        tvName.setText(player.getNombreCompleto());

        playerView.drawPlayer(player);

        ImageDownloader.getInstance().getDownloaderLevel().setImage(ivLevel, player.getLevel());

        ivSuperstar.setVisibility(player.isSuperstar() ? View.VISIBLE : View.GONE);

        int daysLeft = player.getDaysLeft();
        int daysLeftColor = Functions.getRenewalsDaysLeftColor(daysLeft);

        // Positive counts are zero-padded to two digits (7 gives "07"), while zero or negative
        // counts use the grouped form (-3 gives "-3").
        tvDaysLeft.setText(String.format(Locale.getDefault(), daysLeft > 0 ? "%02d" : "%,d", player.getDaysLeft()));
        tvDaysLeft.setTextColor(daysLeftColor);
        ivDaysLeft.setImageResource(Functions.getRenewalsDaysLeftResId(daysLeft));

        loadAgent(player);

        // The franchise id is padded to two digits, so 7 gives "select_team_logo_07.png" and 12
        // gives "select_team_logo_12.png".
        String shieldImageName = "select_team_logo_" + (Config.id_franquicia < 10 ? "0" : "") + Config.id_franquicia + ".png";

        loadShieldImage(Config.cdn.getFullName(shieldImageName), ivPlayerBackgroundShield);

        loadPlayerBackground(ivPlayerBackground);

        // Both listeners are set again on every bind, so a recycled holder reports the player it
        // currently shows and not the previous one.
        hookRenewalButtonListener(player, renewalsAdapterCallback);
        playerView.setOnClickListener(v -> renewalsAdapterCallback.onPlayerButtonClick(player));

        // The first text comes from the auction end value; later redraws use the subclass's
        // getRemainingTime.
        setTimeText(player.getFin_subastaActual());

        tvSubposition.setText(player.getSubpositionType().getId());
    }

    private void hookRenewalButtonListener(Jugador player, RenewalsAdapter.Callback callback) {
        getRenewalButtonView().setOnClickListener(view -> callback.onRenegotiateButtonClick(player));
    }

    private void loadAgent(Jugador player) {
        ivAgent.setImageResource(getAgentImageResid(player));
        ivAgentDays.setImageResource(getAgentDaysImageResid(player.getAgentId()));
    }

    private int getAgentDaysImageResid(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        // getIdentifier resolves the drawable name to a resource id at runtime and returns 0 when
        // no drawable has that name.
        return context.getResources().getIdentifier(agent.getDaysImagesResName(), "drawable", context.getPackageName());
    }

    private int getAgentImageResid(Jugador p) {
        Agent agent = AgentsManager.getInstance().getAgent(p.getAgentId());
        return context.getResources().getIdentifier(agent.getImageResName(2), "drawable", context.getPackageName());
    }

    public Jugador getPlayer() {
        return player;
    }

    /**
     * Safe to call on a holder that was never bound, because it returns early while player is
     * null.
     */
    public void redrawCountdown() {
        if(player == null)
            return;

        setTimeText(getRemainingTime());
    }

    /**
     * Above 30 seconds the formatted chrono is shown, and from 1 to 30 the text is "< 30". At zero
     * or below the text is cleared.
     */
    private void setTimeText(int seconds) {
        if(seconds > 30) {
            tvTime.setText(Functions.getFormattedTextFromSecsChrono(seconds));
        } else if(seconds > 0) {
            tvTime.setText("< 30");
        } else {
            tvTime.setText("");
        }
    }

    /**
     * Hook for drawing the franchise shield from its full CDN name.
     */
    abstract void loadShieldImage(String fullName, ImageView ivPlayerBackgroundShield);

    abstract void loadPlayerBackground(ImageView ivPlayerBackground);

    /**
     * The view returned here receives the renegotiate click listener in every bind.
     */
    abstract View getRenewalButtonView();
    /**
     * Seconds left, passed to setTimeText on each countdown redraw.
     */
    abstract int getRemainingTime();
}
