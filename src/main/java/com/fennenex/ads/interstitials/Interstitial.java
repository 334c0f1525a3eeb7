/*
 * Contract for one interstitial ad source: loading, a readiness check, showing for an ad action,
 * Activity lifecycle forwarding, back-press handling, and placement and request metric reporting.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.model.AdAction;
import com.fennenex.metrics.model.MetricAdInfo;

public interface Interstitial {

    void requestNewInterstitial();

    void show(AdAction adAction);

    boolean isLoaded();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onBackPressed();

    void setPlacement(MetricAdInfo metricAdInfo);

    void sendAdRequestMetric();
}
