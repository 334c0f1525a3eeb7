/*
 * UI actions for the summer league home screen: the two booster buttons and the handling of a
 * watched rewarded video.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface SummerLeagueHomeFragmentPresenter extends BasePresenter{
    void onCollaborativeBoosterCoinsButtonClick();

    void onCollaborativeBoosterVideoButtonClick();

    /**
     * The presenter starts the reward request here and shows loading until its result arrives.
     */
    void videoRewardToUser(VideoLocation videoLocation, int adapterPos, String rewardedCoins, String rewardedAction, MetricAdInfo metricAdInfo);
}
