package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

/**
 * Actions the common fragment forwards to its presenter: handing out the reward of a watched
 * video.
 */
public interface CommonFragmentPresenter extends BasePresenter {
    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo);
}
