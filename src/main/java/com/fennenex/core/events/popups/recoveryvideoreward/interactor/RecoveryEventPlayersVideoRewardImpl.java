/*
 * Reward interactor that reuses the base video-reward flow unchanged and only adds the event id to
 * the parameters it posts.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.AbstractUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

import java.util.Map;

public class RecoveryEventPlayersVideoRewardImpl extends AbstractUserVideoRewardImpl<Event> implements RecoveryEventPlayersVideoReward {
    private int eventId;

    @Override
    public void execute(int eventId, VideoLocation videoLocation, int playerId, String adRequest, String logDetail, MetricAdInfo metricAdInfo, UserVideoReward.Callback<Event> callback) {
        // Stored before delegating, because the id is read later, in addExtraParamsToPost, rather
        // than passed through the base execute.
        this.eventId = eventId;
        super.execute(videoLocation, playerId, adRequest, logDetail, metricAdInfo, callback);
    }

    @Override
    protected void addExtraParamsToPost(Map<String, String> paramsMap) {
        // For example, eventId 42 is posted as "event_id" with the string value "42".
        paramsMap.put("event_id", eventId+"");
    }
}
