/*
 * Contract for claiming a video reward. execute takes the placement, amount, token, provider and
 * ad metrics, and the callback later receives the parsed data with that amount.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;

public interface UserVideoReward<T> extends Interactor {
    void execute(VideoLocation videoLocation, int amount, String securityToken, String provider, MetricAdInfo metricAdInfo, Callback<T> callback);

    interface Callback<T> extends Interactor.Callback {
        void onUserVideoRewarded(VideoLocation videoLocation, T data, int amount);
    }
}
