/*
 * Receives opt-in rewarded video load, failure, show, close and finish events; finish carries the
 * metric info of the watched ad.
 */
package com.fennenex.ads.mainads;

import com.fennenex.metrics.model.MetricAdInfo;

public interface OptinVideoCallback {

    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoadOrShow();

    void onRewardedVideoShown();

    void onRewardedVideoClosed();

    void videoIsLoaded();

    void onRewardedVideoFinished(MetricAdInfo metricAdInfo);

}
