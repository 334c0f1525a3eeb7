/*
 * Finds by id the auto-scaling title and value labels and the background image inside an inflated
 * ranking button layout.
 */
package com.fennenex.view.button.rankingbutton;

import android.widget.ImageView;

import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;

class RankingButtonViewHolder
{
	AutoScaleTextView tvPointsTitle;
	AutoScaleTextView tvPointsValue;
	ImageView ivBackground;
	
	RankingButtonViewHolder(final RankingButton parent)
	{
		tvPointsTitle = parent.findViewById(R.id.ranking_button_astv_points_title);
		tvPointsValue = parent.findViewById(R.id.ranking_button_astv_points_value);
		ivBackground = parent.findViewById(R.id.ranking_button_iv_background);
	}
}
