/*
 * Runs the shared user video reward flow for a player change in an event and adds the event id and
 * player id to the parameters it posts.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.AbstractUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

import java.util.Map;

public class ChangeEventPlayerVideoRewardImpl extends AbstractUserVideoRewardImpl<Event> implements ChangeEventPlayerVideoReward
{
    /**
     * execute sets these before delegating, and each call overwrites the ids of the previous one.
     */
    private int playerId;
    private int eventId;


    @Override
    protected void addExtraParamsToPost(Map<String, String> postParamsMap)
    {
        // The ids go out as decimal strings under event_id and player_id.
        postParamsMap.put("event_id", String.format("%s", eventId));
        postParamsMap.put("player_id", String.format("%s", playerId));
    }

    @Override
    public void execute(int eventId, int playerId, VideoLocation location, int amount, String videoAd,
                        String videoRewardTitle, MetricAdInfo metricInfo, UserVideoReward.Callback<Event> callback)
    {
        // The ids are stored before super.execute so that they are in place whenever the base
        // class asks for extra post parameters.
        this.eventId = eventId;
        this.playerId = playerId;
        super.execute(location, amount, videoAd, videoRewardTitle, metricInfo, callback);
    }
}
