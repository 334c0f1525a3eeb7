/*
 * Presenter contract for the recovery video popup: close and video button clicks, plus the request
 * that rewards a watched video for a location and player.
 */
package com.fennenex.core.events.popups.recoveryvideoreward.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface RecoveryVideoRewardFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onVideoButtonClick();

    void videoRewardToUser(VideoLocation videoLocation, int playerId, String adRequest, String logDetail, MetricAdInfo metricAdInfo);
}
