/*
 * Fills one match line of the update value list for a regular season game and adds that game's
 * stats into the shared PlayerInfo totals. The postseason strategy delegates here, so a change
 * here applies to both phases.
 */
package com.fennenex.core.updatevalue.displaygamestrategy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

/**
 * Executes REGULAR SEASON display game strategy in update value recycler.
 */

public class RegularSeasonDisplayGameStrategy
        implements AbstractDisplayGameStrategy {
    /**
     * Writes the result, the opponent and a home-visitor score string (scores 21 and 17 give
     * "21-17"), then has the image downloader put the rival's image in the shield view.
     */
    @Override
    public void executeDisplayGameStrategy(View lineRoot,
                                           PlayerMatchesUpdatePoints playerMatch,
                                           int actualSeason,
                                           PlayerInfo playerInfo) {
        //normal season
        lineRoot.setVisibility(View.VISIBLE);

        // Set result
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_result_win))
                .setText(playerMatch.getResult());

        // Set vs
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_vs))
                .setText(playerMatch.getVs());

        // Set home vs visitor score
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_result))
                .setText(playerMatch.getHome_score() + "-" +
                        playerMatch.getVisitor_score());

        // Download rival image on shield imageview
        ImageDownloader.getInstance()
                .getDownloaderDecorator().setImage(
                (ImageView) lineRoot.findViewById(R.id.item_update_value_line_iv_shield),
                playerMatch.getRival(),
                true
        );

        // Each call counts one game, postseason calls included, so drawing the same match twice
        // with one PlayerInfo counts it twice.
        playerInfo.games++;

        // Stats are read once into locals so the same values go both to the running totals and to
        // the text views.
        int pts = playerMatch.getPts();
        int reb = playerMatch.getReb();
        int ast = playerMatch.getAst();
        int stl = playerMatch.getStl();
        int blk = playerMatch.getBlk();

        // Totals keep growing across calls on the same PlayerInfo and are never reset here; the
        // column order pts, reb, ast, stl, blk matches stat1 to stat5 below.
        playerInfo.pts += pts;
        playerInfo.reb += reb;
        playerInfo.ast += ast;
        playerInfo.stl += stl;
        playerInfo.blk += blk;

        
        // Update stats textviews
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat1))
                .setText(pts+"");
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat2))
                .setText(reb+"");
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat3))
                .setText(ast+"");
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat4))
                .setText(stl+"");
        ((TextView) lineRoot
                .findViewById(R.id.item_update_value_line_tv_stat5))
                .setText(blk+"");
    }
}
