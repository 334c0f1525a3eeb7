/*
 * Holds the views of the booster banner on the match screen, looked up once from the root view
 * given to the constructor.
 */
package com.fennenex.core.franchisebattle.match;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class SummerLeagueMatchFragmentViewHolder
{
    CollaborativeBoosterBanner collaborativeBoosterBanner;

    SummerLeagueMatchFragmentViewHolder(View view)
    {
        this.collaborativeBoosterBanner = new CollaborativeBoosterBanner(view);
    }

    class CollaborativeBoosterBanner
    {
        View itemView;
        AppCompatTextView tvTitle;
        ImageView ivX2Mask;

        /**
         * Each id is searched under the given view. Android returns null for any id absent from
         * that layout, so these fields can be null.
         */
        CollaborativeBoosterBanner(View view)
        {
            itemView = view.findViewById(R.id.item_collaborative_booster_bannerl_cl_root);
            tvTitle = view.findViewById(R.id.item_collaborative_booster_banner_tv_title);
            ivX2Mask = view.findViewById(R.id.item_collaborative_booster_banner_iv_x2_mask);
        }
    }
}
