/*
 * Adapts an AATKit fullscreen placement to the Interstitial interface. show records the requested
 * action and asks the placement to show. Only when the placement reports success does it mark the
 * placement shown with the capping manager. sendAdRequestMetric later reuses that recorded action.
 * The lifecycle hooks do nothing, and back presses are never consumed.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.intentsoftware.addapptr.FullscreenPlacement;

/**
 * Loading is left to the FullscreenPlacement, so requestNewInterstitial does nothing.
 */
public class AddapptrInterstitialImpl implements Interstitial {

    private FullscreenPlacement fullscreenPlacement;
    private AdAction adAction = AdAction.UNKNOWN;

    public AddapptrInterstitialImpl(FullscreenPlacement fullscreenPlacement) {
        this.fullscreenPlacement = fullscreenPlacement;
    }

    @Override
    public void requestNewInterstitial() {
    }

    @Override
    public void show(AdAction adAction) {
        // The action is stored before showing, so the request metric picks up this action even
        // when the show fails.
        this.adAction = adAction;

        boolean succeeded = fullscreenPlacement.show();

        if (succeeded) {
            MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                    .setAdType("interstitial")
                    .setNetwork("aatkit")
                    .setPlacement(adAction.getId())
                    .setThirdPartyNetwork("")
                    .build();

            // Capping is recorded only for a show the placement accepted; a false return leaves
            // the capping record untouched.
            AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
        }
    }

    @Override
    public boolean isLoaded() {
        // Reports the placement's own state.
        return fullscreenPlacement.hasAd();
    }

    @Override
    public void setPlacement(MetricAdInfo metricAdInfo) {
        // Records the caller-built ad info as shown without showing anything; this is the same
        // manager call that show() makes on success.
        AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
    }

    @Override
    public void sendAdRequestMetric() {

        // Unlike the shown metric, the request metric sets no third-party network. It carries the
        // last action shown, or UNKNOWN before any show.
        MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setPlacement(adAction.getId())
                .setNetwork("aatkit")
                .setAdType("interstitial")
                .build();

        Metrics.getInstance().sendAdRequest(metricAdInfo);

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
