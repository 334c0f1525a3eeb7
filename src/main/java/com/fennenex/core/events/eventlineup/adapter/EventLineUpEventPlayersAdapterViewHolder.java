/*
 * Extends the base lineup row with a change-player button and an empty-slot state for event rows.
 * fillDataInViews draws the player through the base class. It then shows the change button only
 * when the ads capping manager allows a video at the event player change location and the player
 * is event-changeable. fillEmptyGap switches the row to its empty look. Both methods forward
 * clicks to the event callback and ignore them when the callback is null.
 */
package com.fennenex.core.events.eventlineup.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

class EventLineUpEventPlayersAdapterViewHolder extends LineUpEventPlayersAdapterViewHolder
{
    /**
     * Variables
     */
    private Group groupChangeButton;
    private AppCompatTextView tvChangeButton;
    private View vChangeButton;

    /**
     * Constructors
     */
    EventLineUpEventPlayersAdapterViewHolder(View v)
    {
        super(v);
        //Change button
        groupChangeButton = v.findViewById(R.id.item_player_event_lineup_event_group_change);
        tvChangeButton = v.findViewById(R.id.item_player_event_lineup_event_tv_video);
        vChangeButton = v.findViewById(R.id.item_player_event_lineup_event_v_button);
    }

    /**
     * Public Methods
     */
    void fillEmptyGap(EventLineUpEventPlayersAdapter.Callback callback)
    {
        emptyGroup.setVisibility(View.VISIBLE);
        playerGroup.setVisibility(View.GONE);
        tvChoosePlayer.setText(Lang.get("events", "empty"));
        ivEmptyBackground.setOnClickListener(v ->
        {
            if(callback == null)
            {
                return;
            }
            callback.onButtonClickEventPlayerGapEmpty();
        });
        ivEmptyBackground.setEnabled(false);
        // An empty slot has no player to change, and the holder may have been recycled from a
        // filled row, so the button is hidden here.
        groupChangeButton.setVisibility(View.GONE);
    }

    public void fillDataInViews(Jugador player, int uses, int maxUses,
                                int usagePointsToAdd, int currentUsagePointRemainingTime,
                                boolean isEventPlayer, EventLineUpEventPlayersAdapter.Callback callback)
    {
        super.fillDataInViews(player, uses, maxUses,
            usagePointsToAdd, currentUsagePointRemainingTime,
            isEventPlayer, callback);
        //CHANGE PLAYER
        if(!AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.EVENT_PLAYER_CHANGE) || !player.isEventChangeable())
        {
            groupChangeButton.setVisibility(View.GONE);
        }
        else
        {
            groupChangeButton.setVisibility(View.VISIBLE);
        }
        // The listener is set whatever the button's visibility. It captures this bind's player, so
        // a recycled row reports the player it was last bound to.
        vChangeButton.setOnClickListener(v ->
        {
            if(callback == null)
            {
                return;
            }
            callback.onButtonClickChangeEventPlayerOptin(player);
        });
        tvChangeButton.setText(Lang.get("video_reward", "ver_video"));
    }

}
