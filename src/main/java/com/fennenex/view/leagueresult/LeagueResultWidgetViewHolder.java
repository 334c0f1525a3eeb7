/*
 * Caches the child views of the league result layout so the widget can update colours, shields,
 * team names, scores and the description without looking them up again.
 */
package com.fennenex.view.leagueresult;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class LeagueResultWidgetViewHolder
{
    View vHomeFranchiseColor;
    View vAwayFranchiseColor;

    ImageView ivHomeShield;
    ImageView ivAwayShield;

    AppCompatTextView tvHomeTeamname;
    AppCompatTextView tvAwayTeamname;
    AppCompatTextView tvHomeScore;
    AppCompatTextView tvAwayScore;
    AppCompatTextView tvDescription;

    /**
     * Looks up each id under the given root; an id absent from the layout leaves its field null,
     * and the widget setter that uses it would then throw.
     */
    LeagueResultWidgetViewHolder(View view)
    {
        vHomeFranchiseColor = view.findViewById(R.id.league_result_v_home_franchise_color);
        vAwayFranchiseColor = view.findViewById(R.id.league_result_v_away_franchise_color);

        ivHomeShield = view.findViewById(R.id.league_result_iv_home_shield);
        ivAwayShield = view.findViewById(R.id.league_result_iv_away_shield);

        tvHomeTeamname = view.findViewById(R.id.league_result_tv_home_teamname);
        tvAwayTeamname = view.findViewById(R.id.league_result_tv_away_teamname);
        tvHomeScore = view.findViewById(R.id.league_result_tv_home_score);
        tvAwayScore = view.findViewById(R.id.league_result_tv_away_score);

        tvDescription = view.findViewById(R.id.league_result_tv_description);
    }
}
