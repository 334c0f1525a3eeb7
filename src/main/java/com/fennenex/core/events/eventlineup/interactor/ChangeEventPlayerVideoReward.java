/*
 * Rewarded-video interactor that changes a player in an event, with the updated Event as its
 * result.
 */
package com.fennenex.core.events.eventlineup.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

public interface ChangeEventPlayerVideoReward extends UserVideoReward<Event>
{
    /**
     * The two ids pick the event and player; the remaining arguments are the common video reward
     * data.
     */
    public void execute(int eventId, int playerId, VideoLocation location, int amount, String videoAd,
                        String videoRewardTitle, MetricAdInfo metricInfo, Callback<Event> callback);
}
