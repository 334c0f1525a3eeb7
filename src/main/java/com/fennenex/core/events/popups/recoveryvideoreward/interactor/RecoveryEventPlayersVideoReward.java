/*
 * Reward contract for a recovery video that narrows the generic user video reward to Event results
 * and adds the event id to its execute call.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.model.Event;
import com.fennenex.metrics.model.MetricAdInfo;

public interface RecoveryEventPlayersVideoReward extends UserVideoReward<Event> {
    void execute(int eventId, VideoLocation videoLocation, int playerId, String adRequest, String logDetail, MetricAdInfo metricAdInfo, Callback<Event> callback);
}
