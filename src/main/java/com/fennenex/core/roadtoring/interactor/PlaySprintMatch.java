/*
 * Contract for playing one sprint match against a rival on a given server and event game, with the
 * raw JSON result reported through the callback.
 */
package com.fennenex.core.roadtoring.interactor;

import com.fennenex.core.events.interactor.EventGameModeBaseInteractor;

import org.json.JSONObject;

public interface PlaySprintMatch extends EventGameModeBaseInteractor
{
    public static interface Callback extends EventGameModeBaseInteractor.Callback
    {
        void onPlaySprintMatchSuccess(JSONObject result);
    }

    void execute(int rivalId, int serverId, int eventGameId, Callback callback);
}
