/*
 * Draws one lineup player cell, used both as a RecyclerView row and as a cell inside the pager
 * grids. fillDataInViews fills a list row and wires its player and recover taps to
 * LineUpEventPlayersAdapter.Callback. setGridEmptyPlayer fills a grid cell, or hides its player
 * data when the player is null, and wires the same taps to GridCallback together with the cell
 * position. Both paths share fillBasicData, which draws the player, and setUpUsageStatusBar, which
 * turns uses into recovery text, bar color and progress.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

public class LineUpEventPlayersAdapterViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Grid cell actions. Delete also receives the cell position so the caller knows which slot to
     * clear, and it may receive a null player.
     */
    public interface GridCallback
    {
        void onGridDeleteButtonClick(Jugador player, int gridPosition);
        void onGridRecoverClick(Jugador player, int currentUses, int maxUses);
    }
    /**
     * Variables
     */
    protected View playerClick;
    protected View recoverClick;
    protected PlayerView playerView;
    protected ImageView ivLevel;
    protected ImageView ivClock;
    protected ImageView ivPowerValue;
    protected TextView tvPowerValue;
    protected TextView tvName;
    protected TextView tvRecovery;
    protected ProgressBar pbUsageStatus;
    protected Group playerGroup;
    protected Group emptyGroup;
    protected TextView tvChoosePlayer;
    protected ImageView ivEmptyBackground;

    /**
     * Constructors
     */
    LineUpEventPlayersAdapterViewHolder(View v)
    {
        super(v);
        //Click
        playerClick = v.findViewById(R.id.item_player_event_lineup_v_item_click);
        recoverClick = v.findViewById(R.id.item_player_event_lineup_v_recover_click);
        //Data
        playerView = v.findViewById(R.id.item_player_event_lineup_pv_player);
        ivLevel = v.findViewById(R.id.item_player_event_lineup_iv_level);
        ivClock = v.findViewById(R.id.item_player_event_lineup_iv_clock);
        ivPowerValue = v.findViewById(R.id.item_player_event_lineup_iv_powervalue);
        tvPowerValue = v.findViewById(R.id.item_player_event_lineup_tv_playervalue);
        tvName = v.findViewById(R.id.item_player_event_lineup_tv_name);
        tvRecovery = v.findViewById(R.id.item_player_event_lineup_tv_recovery);
        playerGroup = v.findViewById(R.id.item_player_event_lineup_gp_player_data);
        pbUsageStatus = v.findViewById(R.id.item_player_event_lineup_pb_recovery);
        //Empty
        emptyGroup = v.findViewById(R.id.item_player_event_lineup_gp_empty);
        tvChoosePlayer = v.findViewById(R.id.item_player_event_lineup_grid_tv_choose_player);
        ivEmptyBackground = v.findViewById(R.id.item_player_event_lineup_grid_iv_background);
    }

    /**
     * Public Methods
     */
    public void fillDataInViews(Jugador player, int uses, int maxUses,
                                int usagePointsToAdd, int currentUsagePointRemainingTime,
                                boolean isEventPlayer, LineUpEventPlayersAdapter.Callback callback)
    {
        // Holders are recycled, so this clears any empty state left by an earlier bind, and
        // fillBasicData makes the player group visible again.
        emptyGroup.setVisibility(View.GONE);
        playerClick.setOnClickListener(v -> callback.onPlayerItemButtonClick(player));
        recoverClick.setOnClickListener(v ->
        {
            // The check uses the uses value as passed in, before usagePointsToAdd is added for
            // display. A player at maximum uses gets the same action as a tap on the player.
            if(uses < maxUses)
            {
                callback.onRecoverItemButtonClick(player, uses, maxUses);
            }
            else
            {
                callback.onPlayerItemButtonClick(player);
            }
        });

        fillBasicData(player, uses, maxUses, usagePointsToAdd, currentUsagePointRemainingTime, isEventPlayer);
    }

    private void fillBasicData(Jugador player, int uses, int maxUses,
                               int usagePointsToAdd, int currentUsagePointRemainingTime,
                               boolean isEventPlayer)
    {
        playerGroup.setVisibility(View.VISIBLE);
        playerView.drawPlayer(player);
        ImageDownloader.getInstance().getDownloaderLevel().setImage(ivLevel, player.getLevel());
        ivClock.setVisibility(isEventPlayer ? View.VISIBLE : View.GONE);
        ivPowerValue.setImageResource(player.isOffensivePosition() ? R.drawable.icon_fleky_medium : R.drawable.icon_fleky_medium_defensive);
        tvName.setText(player.getNombreReducido());
        tvName.setBackgroundColor(Functions.getPosColor(player.getPosicion()));
        tvPowerValue.setText(Functions.formatearNumero(Double.valueOf(player.getPlayerValue())));

        // Adds the pending usage points and caps the result at maxUses. With uses 8,
        // usagePointsToAdd 3 and maxUses 10, the sum 11 becomes 10 and the row reads complete.
        int newUses = uses + usagePointsToAdd;
        newUses = newUses > maxUses ? maxUses : newUses;
        setUpUsageStatusBar(newUses, maxUses, currentUsagePointRemainingTime);
    }

    private void setUpUsageStatusBar(int uses, int maxUses, int currentUsagePointRemainingTime)
    {
        //Text
        if(uses == maxUses)
        {
            tvRecovery.setText(Lang.get("events", "complete"));
        }
        else
        {
            // Adds the current point's remaining time to one recovery period for each further
            // whole group of configPlayerRecoveryAmount missing uses, using integer division. With
            // maxUses 10, uses 7, amount 1, period 600 and 120 remaining, the result is 120 + 2 *
            // 600 = 1320. With amount 2 it is 120 + (2 / 2) * 600 = 720. The result is multiplied
            // by 1000 before formatting.
            int restRecoveryTime = currentUsagePointRemainingTime + ((maxUses - uses - 1) / Config.configPlayerRecoveryAmount) * Config.configPlayerRecoveryTime;
            tvRecovery.setText(String.format("%s %s", Lang.get("events", "recover"), Functions.getFormatedTime(restRecoveryTime * 1000)));
        }

        //Color
        int color;
        // Below 0.33 uses the low color, above 0.67 the high color, and anything else the mid
        // color. For example, 3 of 10 is low, 5 of 10 is mid and 7 of 10 is high. The float cast
        // prevents integer division, which would give 0 for every player below maximum.
        if(((float)uses/maxUses) < 0.33f)
        {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_low);
        }
        else if(((float)uses/maxUses) > 0.67f)
        {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_high);
        }
        else
        {
            color = ContextCompat.getColor(pbUsageStatus.getContext(), R.color.events_player_usage_mid);
        }
        pbUsageStatus.setProgressTintList(ColorStateList.valueOf(color));

        //Bar
        pbUsageStatus.setMax(maxUses);
        pbUsageStatus.setProgress(uses);
    }

    public void setGridEmptyPlayer(Jugador player, int position, int uses, int maxUses,
                                   int usagePointsToAdd, int currentUsagePointRemainingTime,
                                   boolean isEventPlayer, GridCallback callback)
    {
        // A null player hides the cell's data and clock but leaves the empty group as it is.
        if(player == null)
        {
            playerGroup.setVisibility(View.GONE);
            ivClock.setVisibility(View.GONE);
        }
        else
        {
            fillBasicData(player, uses, maxUses, usagePointsToAdd, currentUsagePointRemainingTime, isEventPlayer);
        }

        // The listeners are attached even for a null player, so the callback can receive null
        // together with the position.
        playerClick.setOnClickListener(v -> callback.onGridDeleteButtonClick(player, position));
        recoverClick.setOnClickListener(v ->
        {
            if(uses < maxUses)
            {
                callback.onGridRecoverClick(player, uses, maxUses);
            }
            else
            {
                callback.onGridDeleteButtonClick(player, position);
            }
        });
    }
}
