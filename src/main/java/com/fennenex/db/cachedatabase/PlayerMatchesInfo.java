package com.fennenex.db.cachedatabase;

import com.fennenex.data.matchesinfo.MatchesInfo;

import org.json.JSONObject;

/**
 * Local cache of each player's match statistics, so the profile asks the server only for what
 * changed since the last update.
 */
public interface PlayerMatchesInfo {
    boolean isCached(int playerId);

    /**
     * True when the player's statistics were saved since the app started.
     */
    boolean hasBeenReadInSession(int playerId);

    /**
     * The cached statistics; an empty object when there are none.
     */
    JSONObject getPlayerMatchesInfo(int playerId);

    /**
     * When the cached statistics were saved, in seconds; 0 when there are none.
     */
    long getLastUpdate(int playerId);

    void savePlayerMatchesInfo(int playerId, MatchesInfo matchesInfo);
}
