/*
 * Holds view references for the league home screen: the playoffs panel and a nested holder for the
 * collaborative booster block. The booster's child views are looked up inside that block's
 * container. The booster holder also sizes a bar as a fraction of a reference Space's width.
 */
package com.fennenex.core.franchisebattle.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.FranchisePlayoffs;
import com.fennenex.nfl.R;

class SummerLeagueHomeFragmentViewHolder {

    FranchisePlayoffs franchisePlayoffs;

    CollaborativeBoosterViewHolder collaborativeBoosterViewHolder;

    SummerLeagueHomeFragmentViewHolder(View view) {
        // Lookups are scoped to the booster container, so its ids resolve inside that block only.
        collaborativeBoosterViewHolder = new CollaborativeBoosterViewHolder(view.findViewById(R.id.summer_league_home_collaborative_booster));
        // The generic findViewById returns the custom FranchisePlayoffs type directly.
        franchisePlayoffs = view.findViewById(R.id.summer_league_home_franchise_playoffs);
    }

    /**
     * An inner class, so each instance keeps a reference to its enclosing holder.
     */
    class CollaborativeBoosterViewHolder {

        AppCompatTextView tvTitle;
        AppCompatTextView tvDescription;
        AppCompatTextView tvSubtitle;
        AppCompatTextView tvCoins;
        ImageView ivCoinsTap;
        AppCompatTextView tvVideo;
        ImageView ivVideoTap;
        ImageView ivX2Mask;
        ImageView ivX2;
        View vBar;
        ImageView ivHelmet;
        View vDisableLayer;
        Space spaceBar;

        CollaborativeBoosterViewHolder(View view) {
            tvTitle = view.findViewById(R.id.collaborative_booster_tv_title);
            tvDescription = view.findViewById(R.id.collaborative_booster_tv_description);
            tvSubtitle = view.findViewById(R.id.collaborative_booster_tv_subtitle);
            tvCoins = view.findViewById(R.id.collaborative_booster_tv_coins);
            ivCoinsTap = view.findViewById(R.id.collaborative_booster_iv_coins_tap);
            tvVideo = view.findViewById(R.id.collaborative_booster_tv_video);
            ivVideoTap = view.findViewById(R.id.collaborative_booster_iv_video_tap);
            ivX2Mask = view.findViewById(R.id.collaboratie_booster_iv_x2_mask);
            ivX2 = view.findViewById(R.id.collaboratie_booster_iv_x2);
            vBar = view.findViewById(R.id.collaborative_booster_v_bar);
            ivHelmet = view.findViewById(R.id.collaborative_booster_iv_helmet);
            vDisableLayer = view.findViewById(R.id.collaborative_booster_v_disabled);
            spaceBar = view.findViewById(R.id.collaborative_booster_space_bar);
        }

        /**
         * progress is a fraction of spaceBar's width and is not clamped: with a 400 px space, 0.25
         * gives a 100 px bar, while 1.5 gives 600 px and goes past the space.
         */
        void loadProgressBar(float progress) {
            // Posting defers the measurement until after layout; read earlier, getWidth can still
            // be 0 and the bar would collapse.
            spaceBar.post(() -> {
                float barWidth = spaceBar.getWidth() * progress;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vBar.getLayoutParams();
                // The int cast truncates, so 99.9 px becomes 99 px.
                params.width = (int) barWidth;
                // Setting the params back is what makes the new width take effect on the next
                // layout.
                vBar.setLayoutParams(params);
            });
        }

    }
}
