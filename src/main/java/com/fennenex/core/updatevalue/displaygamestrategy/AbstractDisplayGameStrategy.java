package com.fennenex.core.updatevalue.displaygamestrategy;

import android.view.View;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;

/**
 * Define but does not implement the generic for executing
 * every display game (line) strategies in update value recycler.
 */

public interface AbstractDisplayGameStrategy {
    // Implements this method for executing every game strategy
    void executeDisplayGameStrategy(View lineRoot,
                                    PlayerMatchesUpdatePoints playerMatch,
                                    int actualSeason,
                                    PlayerInfo playerInfo);
}
