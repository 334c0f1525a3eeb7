/*
 * Wraps an AATKit rewarded-video placement and turns earned rewards into callbacks or an event-bus
 * reward. show and showOptinVideo record the video location, and show marks capping only when the
 * placement accepts. When onUserEarnedIncentive is called, it builds the reward metric from that
 * location. It then notifies every attached OptinVideoCallback or, when none are attached, posts
 * OnUserVideoReward with a location-based amount and the AATKit security token. Loading is left to
 * the placement, so cache does nothing.
 */
package com.fennenex.ads.mainads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCash;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCoins;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.metrics.model.MetricAdInfo;
import com.intentsoftware.addapptr.RewardedVideoPlacement;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddapptrRewardedVideoAd{

    private boolean userEarnedIncentive = false;
    /**
     * Copy-on-write lists let callbacks be iterated while others attach or detach, without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OptinVideoCallback> observers;
    private CopyOnWriteArrayList<Runnable> onResumeCallbacks;
    private VideoLocation videoLocation;
    private AdsManager adsManager;

    private RewardedVideoPlacement rewardedVideoPlacement;

    AddapptrRewardedVideoAd(RewardedVideoPlacement rewardedVideoPlacement) {

        this.observers = new CopyOnWriteArrayList<>();
        this.onResumeCallbacks = new CopyOnWriteArrayList<>();
        this.rewardedVideoPlacement = rewardedVideoPlacement;
        this.adsManager = AdsManagerSingleton.getInstance();

    }

    public void cache(){
    }

    public boolean isLoaded() {
        // A disabled AATKit config reports no ad even when the placement holds one, which also
        // stops showOptinVideo from signalling a loaded video.
        if(adsManager.getAddapptrConfig().isEnable()){
            return rewardedVideoPlacement.hasAd();
        }
        return false;
    }

    public void show(VideoLocation videoLocation) {
        this.videoLocation = videoLocation;

        boolean succeeded = rewardedVideoPlacement.show();

        if (succeeded) {
            MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                    .setAdType("videos")
                    .setNetwork("aatkit")
                    .setPlacement(videoLocation.getId())
                    .setThirdPartyNetwork("")
                    .build();

            AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);
        }

    }

    void showOptinVideo(VideoLocation videoLocation) {

        this.videoLocation = videoLocation;

        // Observers hear videoIsLoaded only when an ad is ready, but show is attempted either way;
        // the placement's own show result then decides whether capping is recorded.
        if(isLoaded()){
            for(OptinVideoCallback callback : observers){
                callback.videoIsLoaded();
            }
        }

        show(videoLocation);

    }

    public synchronized void attachOptinVideoCallback(OptinVideoCallback callback){
        // Removing before adding keeps each callback in the list only once, so repeated attaches
        // don't deliver the reward twice.
        observers.remove(callback);
        observers.add(callback);
    }

    public synchronized void deattachOptinVideoCallback(OptinVideoCallback callback){
        observers.remove(callback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @SuppressWarnings("unused")
    public void onResume(){
        while (onResumeCallbacks.size() > 0){
            onResumeCallbacks.remove(0).run();
        }
    }

    public void onUserEarnedIncentive() {
        userEarnedIncentive = true;

        if(videoLocation == null){
            // Falls back to UNKNOWN when a reward arrives before any show, so the metric and the
            // amount lookup have a location.
            videoLocation = VideoLocation.UNKNOWN;
        }

        MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setAdType("videos")
                .setNetwork("aatkit")
                .setPlacement(videoLocation.name().toLowerCase(Locale.ROOT))
                .setThirdPartyNetwork("aatkit")
                .build();

        // Attached observers take the reward exclusively; the bus event is posted only when no
        // observer is attached.
        if(observers.size() > 0){
            for(OptinVideoCallback callback : observers){
                callback.onRewardedVideoFinished(metricAdInfo);
            }
        } else {

            // Extra amount for every location
            int extra = obtainVideoLocationAmount();

            EventBus.getDefault().post(new OnUserVideoReward(
                    videoLocation,
                    extra,
                    adsManager.getAddapptrConfig().getSecurityToken(),
                    "AATKit",
                    metricAdInfo));
        }

    }

    private int obtainVideoLocationAmount(){

        AdsOptinConfig adsOptinConfig = adsManager.getAdsOptinConfig();

        // Home-button variants share the base location's section, so FREE_COINS_HOME_BUTTON reads
        // the coins extra just as FREE_COINS does; any location outside coins, cash and energy
        // gets 1.
        if(VideoLocation.FREE_COINS == videoLocation || VideoLocation.FREE_COINS_HOME_BUTTON == videoLocation){
            return ((AdOptinSectionCoins) adsOptinConfig.getSections().get(AdOptinType.COINS)).getExtraCoins();
        } else if(VideoLocation.FREE_CASH == videoLocation || VideoLocation.FREE_CASH_HOME_BUTTON == videoLocation){
            return ((AdOptinSectionCash) adsOptinConfig.getSections().get(AdOptinType.CASH)).getExtraCash();
        } else if(VideoLocation.FREE_ENERGY == videoLocation){
            return ((AdOptinSectionEnergy) adsOptinConfig.getSections().get(AdOptinType.ENERGY)).getExtraEnergy();
        } else {
            return 1;
        }

    }

    public String getMediationAdapterClassName() {
        return "";
    }

}
