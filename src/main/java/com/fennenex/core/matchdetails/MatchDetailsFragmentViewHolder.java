/*
 * Holds the views of the match details screen, found once in the constructor so code in the same
 * package can fill them without repeated lookups. These are a reward image and text, then a game
 * leaders block and a game stats block, each with a title, two team name labels, a container and
 * three row views.
 */
package com.fennenex.core.matchdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.lib.views.FontTextView;
import com.fennenex.nfl.R;

public class MatchDetailsFragmentViewHolder {
    ImageView ivReward;
    TextView tvReward;
    FontTextView tvGameLeaders;
    FontTextView tvGameLeadersTeam1Name;
    LinearLayout llGameLeaders;
    View vGameleadersPass;
    View vGameleadersRush;
    View vGameleadersRec;
    FontTextView tvGameLeadersTeam2Name;
    FontTextView tvGamestats;
    FontTextView tvGamestatsTeam1Name;
    LinearLayout llGameStats;
    View vGamestatsOffYds;
    View vGamestatsTurnOvers;
    View vGamestatsTimePoss;
    FontTextView tvGamestatsTeam2Name;

    /**
     * The passed view must already contain every id below; findViewById returns null for any id it
     * lacks, and that field stays null.
     */
    public MatchDetailsFragmentViewHolder(View view) {
        ivReward = view.findViewById(R.id.retos_resultado_iv_recompensa);
        tvReward = view.findViewById(R.id.retos_resultado_tv_recompensa);
        tvGameLeaders = view.findViewById(R.id.match_stats_tv_gameleaders);
        tvGameLeadersTeam1Name = view.findViewById(R.id.match_stats_tv_gameleaders_team1_name);
        llGameLeaders = view.findViewById(R.id.match_stats_ll_gameleaders);
        // Rows are kept as plain View, so the views inside each row are not resolved here.
        vGameleadersPass = view.findViewById(R.id.match_stats_inc_gameleaders_pass);
        vGameleadersRush = view.findViewById(R.id.match_stats_inc_gameleaders_rush);
        vGameleadersRec = view.findViewById(R.id.match_stats_inc_gameleaders_rec);
        tvGameLeadersTeam2Name = view.findViewById(R.id.match_stats_tv_gameleaders_team2_name);
        tvGamestats = view.findViewById(R.id.match_stats_tv_gamestats);
        tvGamestatsTeam1Name = view.findViewById(R.id.match_stats_tv_gamestats_team1_name);
        llGameStats = view.findViewById(R.id.match_stats_ll_gamestats);
        vGamestatsOffYds = view.findViewById(R.id.match_stats_inc_gamestats_offyds);
        vGamestatsTurnOvers = view.findViewById(R.id.match_stats_inc_gamestats_turnovers);
        vGamestatsTimePoss = view.findViewById(R.id.match_stats_inc_gamestats_timeposs);
        tvGamestatsTeam2Name = view.findViewById(R.id.match_stats_tv_gamestats_team2_name);
    }
}
