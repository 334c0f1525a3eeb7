package com.fennenex.core.updatevalue.displaygamestrategy;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

/**
 * Executes POSTSEASON display game strategy in update value recycler.
 */

public class PostSeasonDisplayGameStrategy
        implements AbstractDisplayGameStrategy {

    /**
     * Postseason execute display game strategy is totally
     * equals to regular season one, so it delegates to it.
     * @param lineRoot line root view to load data.
     * @param playerMatch player match data.
     * @param actualSeason actual season.
     * @param playerInfo player information where the match stats are accumulated.
     */
    @Override
    public void executeDisplayGameStrategy(View lineRoot,
                                           PlayerMatchesUpdatePoints playerMatch,
                                           int actualSeason,
                                           PlayerInfo playerInfo) {
        // Get RegularSeasonDisplayGameStrategy object
        AbstractDisplayGameStrategy displayStrategy =
                new RegularSeasonDisplayGameStrategy();

        // And execute it
        displayStrategy.executeDisplayGameStrategy(lineRoot, playerMatch, actualSeason, playerInfo);
    }
}
