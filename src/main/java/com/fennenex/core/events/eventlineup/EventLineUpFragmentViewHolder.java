/*
 * Caches references to the lineup layout's views, found once in the constructor, and exposes them
 * as package-private fields that the fragment reads directly. The constructor is its only lookup
 * step. It also toggles the height of the spacer above the pager between zero and a fixed fraction
 * of its parent.
 */
package com.fennenex.core.events.eventlineup;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.nfl.R;

class EventLineUpFragmentViewHolder {

    // ** STATIC CONSTANTS ** //
    private static final float TOP_VIEWPAGER_SPACE = 0.045f;

    // ** VARS ** //
    TextView tvSectionTitle;
    AppCompatTextView tvPowerLineUpValue;
    AppCompatTextView tvPowerLineUp;
    AppCompatTextView tvRestrictions;
    AppCompatTextView tvRestrictionsDescription;
    AppCompatTextView tvMyPlayers;
    View vTopBackground;
    AppCompatTextView tvEventPlayers;
    ViewPager viewPagerSelected;
    RecyclerView rvMyRoster;
    RecyclerView rvEventPlayers;
    ImageView ivLeftArrow;
    ImageView ivRightArrow;
    AppCompatTextView tvVideoRewardTitle;
    View vVideoRewardButton;
    View vVideoButton;
    /**
     * Private, so its height changes only through hideViewPagerSpace and showViewPagerSpace.
     */
    private Space spaceTopViewPager;

    // ** CONSTRUCTORS ** //
    EventLineUpFragmentViewHolder(View view) {
        // Each lookup is cast to its field's type on assignment, so an id bound to a different
        // view class throws ClassCastException here.
        tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_titulo);
        tvPowerLineUpValue = view.findViewById(R.id.event_lineup_tv_powerlineup_value);
        tvPowerLineUp = view.findViewById(R.id.event_lineup_tv_powerlineup);
        tvRestrictions = view.findViewById(R.id.event_lineup_tv_subheader_restrictions);
        tvRestrictionsDescription = view.findViewById(R.id.event_lineup_tv_subheader_description);
        tvMyPlayers = view.findViewById(R.id.event_lineup_tv_players_my_players);
        vTopBackground = view.findViewById(R.id.event_lineup_v_players_top_background);
        tvEventPlayers = view.findViewById(R.id.event_lineup_tv_players_event_players);
        viewPagerSelected = view.findViewById(R.id.event_lineup_viewpager_selected);
        rvMyRoster = view.findViewById(R.id.event_lineup_recyclerview_myplayers);
        rvEventPlayers = view.findViewById(R.id.event_lineup_recyclerview_event_players);
        ivLeftArrow = view.findViewById(R.id.event_lineup_iv_arrow_left);
        ivRightArrow = view.findViewById(R.id.event_lineup_iv_arrow_right);
        tvVideoRewardTitle = view.findViewById(R.id.video_button_tv_text);
        vVideoRewardButton = view.findViewById(R.id.video_button_v_border);
        vVideoButton = view.findViewById(R.id.event_lineup_layout_video_button);
        spaceTopViewPager = view.findViewById(R.id.event_lineup_space_viewpager);
    }

    // ** METHODS ** //
    void hideViewPagerSpace() {
        // The cast requires the spacer's parent to be a ConstraintLayout; the percent applies only
        // while its height is set to match constraints.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceTopViewPager.getLayoutParams();
        layoutParams.matchConstraintPercentHeight = 0.0f;
        // Reassigning the params requests a new layout; changing the field alone would not redraw
        // the spacer.
        spaceTopViewPager.setLayoutParams(layoutParams);
    }

    void showViewPagerSpace() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceTopViewPager.getLayoutParams();
        layoutParams.matchConstraintPercentHeight = TOP_VIEWPAGER_SPACE;
        spaceTopViewPager.setLayoutParams(layoutParams);
    }

}
