/*
 * Wraps a Google Mobile Ads interstitial that reloads itself. The constructor stores the activity
 * weakly, picks the unit (a fixed test unit on debuggable builds) and starts a load. The load
 * callback stores the ad and attaches a content callback. That callback records a capping entry
 * when the ad appears, and on dismissal or on failure to show it clears the ad and loads another.
 * show remembers the action so that the showed event and the request metric can label their
 * placement.
 */
package com.fennenex.ads.interstitials.model;

import android.app.Activity;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.compat.Compatibility;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class AdmobInterstitialImpl implements Interstitial {

    /**
     * Held weakly so this object does not keep a destroyed activity alive; once the activity is
     * collected, requestNewInterstitial starts no load.
     */
    private WeakReference<Activity> weakActivity;

    private String unitId;

    private InterstitialAd interstitialAd;

    private AdAction adAction;

    public AdmobInterstitialImpl(String unitId, Activity activity){

        this.weakActivity = new WeakReference<>(activity);

        if(Compatibility.debuggable){
            // Google's public test interstitial unit
            this.unitId = "ca-app-pub-3940256099942544/1033173712";
        } else {
            this.unitId = unitId;
        }

        requestNewInterstitial();
    }

    private String getMediationAdapterClassName() {
        // Empty when no ad is held; otherwise the adapter name from the ad's response info, which
        // metrics use as the third-party network.
        return interstitialAd == null ? "" : interstitialAd.getResponseInfo().getMediationAdapterClassName();
    }

    @Override
    public void requestNewInterstitial(){

        // Skips loading when an ad is already held, so repeated calls don't replace a ready ad. It
        // also skips when the activity is gone, because the load needs it as context.
        if(weakActivity.get() != null && interstitialAd == null){
            AdRequest adRequest = new AdRequest.Builder().build();
            //noinspection ConstantConditions
            InterstitialAd.load(
                    weakActivity.get(),
                    unitId,
                    adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd loadedInterstitialAd) {
                            interstitialAd = loadedInterstitialAd;
                            // The content callback is attached to each loaded ad, so every new ad
                            // gets the show, dismiss and failure handling below.
                            interstitialAd.setFullScreenContentCallback(obtainFullScreenContentCallback());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves the slot empty, and this callback schedules no
                            // retry.
                            interstitialAd = null;
                        }
                    }
            );

        }

    }

    private FullScreenContentCallback obtainFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // An ad that failed to show is dropped and a new one is requested.
                interstitialAd = null;
                requestNewInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // adAction is null until show() or the request metric sets it; defaulting avoids a
                // null getId() below.
                if(adAction == null) {
                    adAction = AdAction.UNKNOWN;
                }
                MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType("interstitial")
                        .setNetwork("admob")
                        .setPlacement(adAction.getId())
                        .setThirdPartyNetwork(getMediationAdapterClassName())
                        .build();

                // The capping entry is recorded when the ad actually appears, not when show() is
                // called.
                AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing first is required, because requestNewInterstitial loads only while the
                // field is null.
                interstitialAd = null;
                requestNewInterstitial();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
    }

    @Override
    public void show(AdAction adAction) {
        this.adAction = adAction;

        // With no ad held this returns without showing, but the action is already stored for later
        // metrics.
        if(interstitialAd == null){
            return;
        }

        interstitialAd.show(weakActivity.get());
    }

    @Override
    public boolean isLoaded() {
        // Reports whether an ad is held.
        return interstitialAd != null;
    }

    @Override
    public void setPlacement(MetricAdInfo metricAdInfo) {
        // Marks the given ad info as shown directly, without showing an ad.
        AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
    }

    @Override
    public void sendAdRequestMetric() {
        // Before any show the request carries UNKNOWN, as the showed event does.
        if(adAction == null) {
            adAction = AdAction.UNKNOWN;
        }

        MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setPlacement(adAction.getId())
                .setNetwork("admob")
                .setAdType("interstitial")
                .setThirdPartyNetwork(getMediationAdapterClassName())
                .build();

        Metrics.getInstance().sendAdRequest(metricAdInfo);
    }

    @Override
    public boolean onBackPressed() {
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
