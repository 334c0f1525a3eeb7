/*
 * Contract for one rewarded video source: Activity lifecycle forwarding, a readiness check, and
 * showing a plain or opt-in video for a location with a boolean result. It also sends placement
 * and request metrics and attaches or detaches plain and opt-in callbacks.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.metrics.model.MetricAdInfo;

public interface RewardedVideoAd {
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean isLoaded();

    boolean showIfPossible(VideoLocation videoLocation);

    boolean showOptinVideoIfPossible(VideoLocation videoLocation);

    void setPlacement(MetricAdInfo metricAdInfo);

    void attachVideoCallback(VideoCallback videoCallback);

    void attachOptinVideoCallback(OptinVideoCallback optinVideoCallback);

    void sendAdRequestMetric();

    void deattachVideoCallback(VideoCallback videoCallback);

    void deattachOptinVideoCallback(OptinVideoCallback optinVideoCallback);
}
