/*
 * Declares the clicks the tickets screen forwards to its presenter, plus the entry point for a
 * finished rewarded video with its location, amount, token, provider and metric data.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface FranchiseBattleTicketsFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    void onBuyButtonClick();

    void onVideoButtonClick();

    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo);
}
