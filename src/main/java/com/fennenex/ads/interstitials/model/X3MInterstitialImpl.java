/*
 * Wraps one mediation SDK interstitial for a single placement id, holding one SDK instance at a
 * time. The instance is reloaded right after every dismissal or show failure, and retried with
 * growing delays after load failures. The listener from getListener updates the shared eCPM and
 * attempt counter, sends GameAnalytics ad events, and on impression records the placement with the
 * capping manager and reports revenue. The adAction set by show tags all later events and request
 * metrics until the next show. onPause and onResume gate delayed retries, so a retry that fires
 * while paused waits until the Activity resumes.
 */
package com.fennenex.ads.interstitials.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.Interstitial;
import com.fennenex.ads.model.AdAction;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class X3MInterstitialImpl implements Interstitial {

    private final String TAG = "X3MAdsInterstitial";
    private final String NETWORK = "x3m";
    private final String AD_TYPE = "interstitial";

    /**
     * Mediation placement id passed to every SDK create call.
     */
    private String placementId;
    private com.drabenex.xmediator.core.api.Interstitial interstitial;
    /**
     * Consecutive failed loads since the last success; drives the retry delay.
     */
    private int loadAttempts;
    /**
     * eCPM of the current ad, 0 while loading or when it could not be read; InterstitialManager
     * compares it across sources.
     */
    private float ecpm;
    /**
     * Weak so this object does not keep the Activity alive; once it is cleared, no new request is
     * made.
     */
    private WeakReference<Activity> weakActivity;
    private AdAction adAction;
    /**
     * Set by onPause and cleared by onResume; checked when a delayed retry fires.
     */
    private boolean onBackground;
    /**
     * Records that a retry fired while in the background, so onResume performs it.
     */
    private boolean isPendingRequest;

    public X3MInterstitialImpl(String placementId, Activity activity) {
        this.placementId = placementId;
        this.loadAttempts = 0;
        this.ecpm = 0;
        this.weakActivity = new WeakReference<>(activity);
        this.adAction = AdAction.UNKNOWN;
        // Loading starts at construction, so the first request metric carries the UNKNOWN action's
        // id.
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        // Without an Activity no SDK instance can be created, so the call returns without loading
        // or sending a metric, leaving any previous instance as it was.
        if (weakActivity.get() == null){
            return;
        }
        // The old instance is destroyed before being replaced, so only one is held at a time.
        if (this.interstitial != null){
            this.interstitial.destroy();
        }
        // Reset so no value from the previous ad remains while the new one loads.
        this.ecpm = 0;
        this.interstitial = com.drabenex.xmediator.core.api.Interstitial.create(weakActivity.get(), placementId);
        this.interstitial.setListener(getListener());
        this.interstitial.load();
        // One request metric per load attempt, including each delayed retry.
        sendAdRequestMetric();
    }

    private void requestNewInterstitialWithDelay() {
        // A fresh single-thread scheduler per failure; shutting it down right after scheduling
        // still lets the pending delayed task run, as executors keep delayed tasks after shutdown
        // by default, and lets its thread end afterwards.
        ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
        // Exponential backoff, capped at 2^6 seconds
        int exponentialPenaltyNumber = Math.min(++loadAttempts, 6);
        Long delayTime = (long) Math.pow(2, exponentialPenaltyNumber);

        worker.schedule(
                () -> new Handler(Looper.getMainLooper()).post(() -> {
                    // While paused the retry is only marked pending; onResume performs it.
                    if (onBackground) {
                        isPendingRequest = true;
                    } else {
                        requestNewInterstitial();
                    }
                }),
                delayTime, TimeUnit.SECONDS);
        worker.shutdown();
    }

    public float getEcpm() {
        return ecpm;
    }

    @SuppressLint("LogNotTimber")
    private com.drabenex.xmediator.core.api.Interstitial.Listener getListener() {
        return new com.drabenex.xmediator.core.api.Interstitial.Listener() {
            @Override
            public void onPrebiddingFinished(@NonNull PrebiddingResults prebiddingResults) {
                Log.d(TAG, "Prebidding finished");

            }

            @Override
            public void onLoaded(@NonNull LoadResult loadResult) {
                Log.d(TAG, "Loaded!");
                sendEvent(GAAdAction.Loaded);
                // A success resets the backoff, so the next failure waits 2 seconds again.
                loadAttempts = 0;
                try {
                    // successResultOrNull may return null; requireNonNull turns that into an
                    // exception, which, like any other error reading the information, leaves eCPM
                    // at 0.
                    ecpm = Objects.requireNonNull(loadResult.successResultOrNull())
                            .getInformation().getEcpm();
                } catch (Exception e) {
                    ecpm = 0;
                }
            }

            @Override
            public void onFailedToLoad(@NonNull LoadError loadError, @NonNull LoadResult loadResult) {
                Log.d(TAG, "Failed to load. Reason: " + loadError.getMessage());
                // Load failures retry with backoff, whereas show failures and dismissals reload at
                // once.
                requestNewInterstitialWithDelay();
            }

            @Override
            public void onFailedToShow(@NonNull ShowError showError) {
                Log.d(TAG, "Failed to show. Reason: " + showError.getMessage());
                sendEvent(GAAdAction.FailedShow);
                requestNewInterstitial();
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "Was shown!");
                sendEvent(GAAdAction.Show);
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "Was clicked!");
                sendEvent(GAAdAction.Clicked);
            }

            @Override
            public void onImpression(@NonNull ImpressionData impressionData) {

                Log.d(TAG, "Impression with revenue: " + impressionData.getRevenue());
                Log.d(TAG, "Impression network: " + impressionData.getNetworkName());

                // Built with the action from the last show call and the network that served the
                // impression, then handed to the capping manager as the shown placement.
                MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType(AD_TYPE)
                        .setNetwork(NETWORK)
                        .setPlacement(adAction.getId())
                        .setThirdPartyNetwork(impressionData.getNetworkName())
                        .build();
                setPlacement(metricAdInfo);

                // Revenue payload for GameAnalytics; a JSONException leaves a partly filled object
                // that is still sent.
                JSONObject ht = new JSONObject();

                try {
                    ht.put("adType", AD_TYPE);
                    ht.put("networkName", impressionData.getNetworkName());
                    ht.put("revenue", impressionData.getRevenue());
                    ht.put("placementId", impressionData.getPlacementId());
                    ht.put("epcm", impressionData.getEcpm());
                    ht.put("placement", adAction.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GameAnalytics.addImpressionEvent(NETWORK, NETWORK,
                        ht.toString(), adAction.getId());
                // Every impression is also reported as an ad_view attribution event.
                AttributionManager.getInstance().trackEvent("ad_view");
            }

            @Override
            public void onDismissed() {
                Log.d(TAG, "Was dismissed!");
                // Loads the next ad as soon as the current one closes, so one can be ready for the
                // next show.
                requestNewInterstitial();
            }

        };
    }

    @Override
    public void onStart(Activity activity) {
// not needed
    }

    @Override
    public void show(AdAction adAction) {
        // Nothing happens when the ad is not ready, and adAction then keeps its previous value for
        // later events.
        if (interstitial.isReady()) {
            this.adAction = adAction;
            interstitial.show(weakActivity.get());
        }
    }

    @Override
    public boolean isLoaded() {
        return this.interstitial.isReady();
    }

    @Override
    public boolean onBackPressed() {
        // not needed
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        // The flag is cleared before the pending check, so the deferred reload runs as a
        // foreground request.
        this.onBackground = false;
        if (isPendingRequest) {
            isPendingRequest = false;
            requestNewInterstitial();
        }
    }

    @Override
    public void onPause(Activity activity) {
        this.onBackground = true;
    }

    @Override
    public void onStop(Activity activity) {
// not needed
    }

    @Override
    public void onDestroy(Activity activity) {
// not needed
    }

    /**
     * Tagged with the current adAction id, which stays UNKNOWN until the first show.
     */
    private void sendEvent(GAAdAction action) {
        GameAnalytics.addAdEvent(action, GAAdType.Interstitial, NETWORK, adAction.getId());
    }

    @Override
    public void setPlacement(MetricAdInfo metricAdInfo) {
        AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
    }

    @Override
    public void sendAdRequestMetric() {
        // Uses the adAction id of the last show, or UNKNOWN before any show, because requests
        // begin before any action is known.
        MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setAdType(AD_TYPE)
                .setNetwork(NETWORK)
                .setPlacement(adAction.getId())
                .build();

        Metrics.getInstance().sendAdRequest(metricAdInfo);
    }
}
