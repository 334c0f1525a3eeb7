package com.fennenex.core.updatevalue.displaygamestrategy;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.nfl.R;

/**
 * Executes OFFSEASON display game strategy in update value recycler.
 */

public class OffseasonDisplayGameStrategy
        implements AbstractDisplayGameStrategy {
    /**
     * Offseason lines hide the shield and score with INVISIBLE, not GONE, so both views keep their
     * space in the line. The match still counts toward playerInfo's games and stat totals.
     */
    @Override
    public void executeDisplayGameStrategy(View lineRoot,
                                           PlayerMatchesUpdatePoints playerMatch,
                                           int actualSeason,
                                           PlayerInfo playerInfo) {
        //offseason

        // Set root line view visible
        lineRoot.setVisibility(View.VISIBLE);

        // Hide shield image view
        lineRoot.findViewById(R.id.item_update_value_line_iv_shield)
                .setVisibility(View.INVISIBLE);

        // Hide result text view
        lineRoot.findViewById(R.id.item_update_value_line_tv_result)
                .setVisibility(View.INVISIBLE);

        playerInfo.games++;

        // Stats are summed before the text views are filled. Column order is pts, reb, ast, stl,
        // blk, the same as the regular season.
        playerInfo.pts += playerMatch.getPts();
        playerInfo.reb += playerMatch.getReb();
        playerInfo.ast += playerMatch.getAst();
        playerInfo.stl += playerMatch.getStl();
        playerInfo.blk += playerMatch.getBlk();


        // Update stats textviews
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat1))
                .setText(String.valueOf(playerMatch.getPts()));
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat2))
                .setText(String.valueOf(playerMatch.getReb()));
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat3))
                .setText(String.valueOf(playerMatch.getAst()));
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat4))
                .setText(String.valueOf(playerMatch.getStl()));
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat5))
                .setText(String.valueOf(playerMatch.getBlk()));
    }
}
