package com.fennenex.core.playerprofile.interactor;

import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.executor.Interactor;

/**
 * Fetches a player's recent matches for a season, sending the time of the cached copy; the result
 * arrives through Callback.
 */
public interface GetMatchesInfo extends Interactor {

    void execute(int playerId, int seasonId, long lastUpdate, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetMatchesInfo(int playerId, MatchesInfo matchesInfo);
    }
}
