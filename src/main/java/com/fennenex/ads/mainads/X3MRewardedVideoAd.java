/*
 * Wraps one rewarded-ad placement of the mediation SDK's Rewarded API so callers can show a
 * rewarded video and learn how it ends. A load starts in the constructor and again after every
 * dismissal or failed show. Each load uses a fresh Rewarded instance whose listener records eCPM
 * and sends analytics and attribution events. A failed load schedules a backoff retry, which is
 * held back while the app is paused and run by onResume. Callers show through showIfPossible or
 * showOptinVideoIfPossible, which set the location used by later metrics and the reward; on
 * reward, attached opt-in callbacks are notified, or an event goes on the EventBus when none are
 * attached.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;
import android.util.Log;

import com.drabenex.xmediator.core.api.Rewarded;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.fennenex.ads.AdsManager;
import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class X3MRewardedVideoAd implements RewardedVideoAd {

    private final String TAG = "X3MAdsRewarded";
    private final String NETWORK = "x3m";
    private final String AD_TYPE = "videos";

    /**
     * Last eCPM from a successful load; it is reset to 0 at the start of every load, so it reads 0
     * until the current instance loads.
     */
    private float ecpm;
    private String placementId;
    /**
     * Consecutive failed loads, used as the backoff exponent and cleared by onLoaded.
     */
    private int loadAttempts;
    private Rewarded video;

    /**
     * Location from the latest show call; it tags request metrics, impressions and rewards, and
     * stays UNKNOWN until something is shown.
     */
    private VideoLocation videoLocation;
    private AdsManager adsManager;
    private final List<VideoCallback> observers;
    /**
     * Detached observers wait in these queues until a dismissal or failed show, so the opt-in list
     * doesn't change while onEarnedReward or showOptinVideoIfPossible iterate it.
     */
    private final List<VideoCallback> observersToRemove;
    private final List<OptinVideoCallback> observersOptIn;
    private final List<OptinVideoCallback> observersToRemoveOptIn;

    private final Activity weakActivity;
    /**
     * Built on each impression and handed to reward callbacks and the reward event, so a reward
     * reports the latest impression.
     */
    private MetricAdInfo metricAdInfo;
    /**
     * While true, a backoff retry that comes due is parked in isPendingRequest for onResume
     * instead of loading.
     */
    private boolean onBackground;
    private boolean isPendingRequest;

    /**
     * The first load starts here, before any show, so its request metric carries UNKNOWN as
     * placement.
     */
    public X3MRewardedVideoAd(String placementId, Activity activity) {
        this.placementId = placementId;
        this.loadAttempts = 0;
        this.ecpm = 0;
        weakActivity = activity;
        videoLocation = VideoLocation.UNKNOWN;
        adsManager = AdsManagerSingleton.getInstance();


        observersOptIn = new ArrayList<>();
        observersToRemoveOptIn = new ArrayList<>();
        observers = new ArrayList<>();
        observersToRemove = new ArrayList<>();

        loadVideo();
    }

    private void loadVideo() {
        // Each load replaces the previous instance, destroying it first; the listener is attached
        // before load() so load outcomes reach it.
        if (video != null) {
            video.destroy();
        }

        ecpm = 0;
        video = Rewarded.create(weakActivity, placementId);
        video.setListener(getListener());
        video.load();
        sendAdRequestMetric();
    }

    // Retries with exponential backoff, capped at 2^6 seconds
    private void loadVideoWithDelay() {
        // One executor per retry; shutdown() right after schedule still lets the delayed task run,
        // as is the default for ScheduledThreadPoolExecutor, and then the thread ends.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        // Pre-increment: the first failure waits 2^1 = 2 s, the second 4 s, the sixth and later 64
        // s.
        long timeOut = (long) Math.pow(2, Math.min(++loadAttempts, 6));
        executorService.schedule(() -> weakActivity.runOnUiThread(() -> {
            if (onBackground) {
                isPendingRequest = true;
            } else {
                loadVideo();
            }
        }), timeOut, TimeUnit.SECONDS);
        executorService.shutdown();
    }

    public float getEcpm(){
        return ecpm;
    }

    /**
     * Applies queued detaches to both lists and empties the queues; a queued observer that isn't
     * listed is ignored.
     */
    private void removePendingObservers() {
        for (final OptinVideoCallback observer : observersToRemoveOptIn) {
            observersOptIn.remove(observer);
        }
        observersToRemoveOptIn.clear();

        for (final VideoCallback observer : observersToRemove) {
            observers.remove(observer);
        }
        observersToRemove.clear();
    }

    private Rewarded.Listener getListener() {
        return new Rewarded.Listener() {

            @Override
            public void onPrebiddingFinished(PrebiddingResults data) {
                Log.d(TAG, "Prebidding finished");
            }

            @Override
            public void onLoaded(LoadResult data) {
                Log.d(TAG, "Loaded!");
                // Flips the shared loaded flag only from FALSE; a null value stays as is, since
                // Boolean.FALSE.equals(null) is false.
                if (Boolean.FALSE.equals(Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().getValue())) {
                    Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).setLoaded(true);
                }

                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.RewardedVideo, NETWORK, placementId);
                loadAttempts = 0;
                try {
                    // A result without a success part makes requireNonNull throw, and the catch
                    // leaves ecpm at 0.
                    ecpm = Objects.requireNonNull(data.successResultOrNull()).getInformation().getEcpm();
                } catch (Exception e) {
                    ecpm = 0;
                }
            }

            @Override
            public void onFailedToLoad(LoadError error, LoadResult result) {
                Log.d(TAG, "Failed to load. Reason: " + error.getMessage());
                loadVideoWithDelay();
            }

            @Override
            public void onFailedToShow(ShowError error) {
                Log.d(TAG, "Failed to show. Reason: " + error.getMessage());
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "X3M", placementId);

                // Only the last observer of each list is notified: attach moves a caller to the
                // end, so that is the one whose request led to this show, not one an earlier
                // request left listed. Queued removals are applied after both lists are notified.
                if (observersOptIn.size() > 0) {
                    observersOptIn.get(observersOptIn.size() - 1).onRewardedVideoFailedToLoadOrShow();
                }

                if (observers.size() > 0) {
                    observers.get(observers.size() - 1).onError();
                }
                removePendingObservers();

                loadVideo();
            }

            @Override
            public void onImpression(ImpressionData data) {
                Log.d(TAG, "Impression with revenue: " + data.getRevenue());
                Log.d(TAG, "Impression network: " + data.getNetworkName());

                metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setAdType(AD_TYPE)
                        .setNetwork(NETWORK)
                        .setPlacement(videoLocation.getId())
                        .setThirdPartyNetwork(data.getNetworkName())
                        .build();

                setPlacement(metricAdInfo);

                // A JSONException skips the keys not yet put; the event is still sent with the
                // rest.
                JSONObject afParams = new JSONObject();
                try {
                    afParams.put("adType", "rewarded");
                    afParams.put("networkName", data.getNetworkName());
                    afParams.put("revenue", data.getRevenue());
                    afParams.put("placementId", data.getPlacementId());
                    afParams.put("epcm", data.getEcpm());
                    afParams.put("placement", videoLocation.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GameAnalytics.addImpressionEvent(NETWORK, NETWORK, afParams.toString(), videoLocation.getId());

                AttributionManager.getInstance().trackEvent("ad_view");

            }

            @Override
            public void onShowed() {
                Log.d(TAG, "Was shown!");

                GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.RewardedVideo, NETWORK, videoLocation.getId());
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "Was clicked!");
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.RewardedVideo, NETWORK, videoLocation.getId());
            }

            @Override
            public void onDismissed() {
                Log.d(TAG, "Was dismissed!");
                // Queued detaches apply before the reload, so detached observers get nothing from
                // the next ad.
                removePendingObservers();
                loadVideo();
            }

            @Override
            public void onEarnedReward() {
                Log.d(TAG, "Earned reward!");
                GameAnalytics.addAdEvent(GAAdAction.RewardReceived, GAAdType.RewardedVideo, NETWORK, placementId);

                // showIfPossible stores whatever location it gets, null included, so null falls
                // back to UNKNOWN for the reward lookup.
                if (videoLocation == null) {
                    videoLocation = VideoLocation.UNKNOWN;
                }
                // Attached opt-in callbacks each get the reward and no bus event is sent; with
                // none attached, the amount comes from VideoManager and an OnUserVideoReward is
                // posted on the default EventBus.
                if (observersOptIn.size() > 0) {
                    for (final OptinVideoCallback observer : observersOptIn) {
                        observer.onRewardedVideoFinished(metricAdInfo);
                    }
                } else {
                    int reward = VideoManager.obtainVideoLocationAmount(videoLocation);
                    EventBus.getDefault().post(new OnUserVideoReward(videoLocation, reward, adsManager.getX3mConfig().getSecurityToken(), "x3m", metricAdInfo));
                }
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // video is set by the constructor's loadVideo call and only ever replaced, never cleared.
        return video.isReady();
    }

    @Override
    public boolean showIfPossible(VideoLocation location) {
        // The location is stored even when the ad isn't ready, so it still tags later request
        // metrics; true only when the config is enabled and the ad was ready to show.
        if (adsManager.getX3mConfig().isEnable() && video != null) {
            videoLocation = location;
            if (video.isReady()) {
                video.show(weakActivity);
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachVideoCallback(VideoCallback observer) {
        // Remove then add keeps one entry per observer and moves it to the end, where
        // onFailedToShow looks.
        observers.remove(observer);
        observers.add(observer);
    }

    @Override
    public void deattachVideoCallback(VideoCallback observer) {
        // Only queued: the observer keeps getting callbacks until the ad is dismissed or fails to
        // show.
        observersToRemove.add(observer);
    }

    @Override
    public boolean showOptinVideoIfPossible(VideoLocation location) {
        if (adsManager.getX3mConfig().isEnable() && video != null) {
            videoLocation = location;
            if (video.isReady()) {
                // Opt-in callbacks hear videoIsLoaded before the show; showIfPossible then
                // re-checks config and readiness, and its result is returned.
                for (final OptinVideoCallback observer : observersOptIn) {
                    observer.videoIsLoaded();
                }
            }
            return showIfPossible(videoLocation);
        }
        return false;
    }

    @Override
    public void attachOptinVideoCallback(OptinVideoCallback observer) {
        observersOptIn.remove(observer);
        observersOptIn.add(observer);
    }

    @Override
    public void deattachOptinVideoCallback(OptinVideoCallback observer) {
        observersToRemoveOptIn.add(observer);
    }

    @Override
    public void setPlacement(MetricAdInfo metricAdInfo) {
        AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
    }

    @Override
    public void sendAdRequestMetric() {
        // Unlike the impression info, this has no third-party network; the placement is the latest
        // show location.
        MetricAdInfo requestInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setAdType(AD_TYPE)
                .setNetwork(NETWORK)
                .setPlacement(videoLocation.getId())
                .build();
        Metrics.getInstance().sendAdRequest(requestInfo);
    }

    @Override
    public void onResume(Activity activity) {
        onBackground = false;
        // A retry parked while paused runs once here, because the flag is cleared first.
        if (isPendingRequest) {
            isPendingRequest = false;
            loadVideo();
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        onBackground = true;
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
