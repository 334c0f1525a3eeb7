/*
 * Loads and shows Google Mobile Ads rewarded videos and delivers the reward. cache starts a load
 * while the activity is alive and the AdMob config is enabled. The load callback stores the ad and
 * attaches a content callback that clears it on dismissal or on show failure, reloading after
 * dismissal. showIfPossible starts a fresh load when nothing is held; otherwise it calls show,
 * which builds the metric, shows the ad with a reward listener and records capping. The reward
 * goes to attached OptinVideoCallbacks, or to an OnUserVideoReward bus event when none are
 * attached.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;
import android.os.Bundle;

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
import com.fennenex.compat.Compatibility;
import com.fennenex.metrics.model.MetricAdInfo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

public class AdmobRewardedVideoAd{

    private final WeakReference<Activity> weakActivity;
    private final String rewardedVideoUnitId;
    private final String admobSecurityToken;
    /**
     * Built once in the constructor and reused for every load.
     */
    private final AdRequest adRequest;
    private CopyOnWriteArrayList<OptinVideoCallback> observers;

    @Nullable
    private RewardedAd rewardedAd;
    private VideoLocation videoLocation;
    private AdsManager adsManager;

    public AdmobRewardedVideoAd(Activity activity, String rewardedVideoUnitId, String admobSecurityToken) {

        this.weakActivity = new WeakReference<>(activity);

        if(Compatibility.debuggable){
            this.rewardedVideoUnitId = rewardedVideoUnitId;
        } else {
            this.rewardedVideoUnitId = rewardedVideoUnitId;
        }

        this.admobSecurityToken = admobSecurityToken;
        this.adRequest = obtainNewAdRequest();
        this.observers = new CopyOnWriteArrayList<>();
        this.adsManager = AdsManagerSingleton.getInstance();
        cache();
    }

    private AdRequest obtainNewAdRequest(){
        Bundle extras = new Bundle();
        // The flag travels as network extras for the AdMob adapter only.
        extras.putBoolean("_noRefresh", true);
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    public void cache(){

        // No load starts without a live activity, which the load needs as context, or while AdMob
        // is disabled; an ad already held does not stop a new load from starting.
        if(weakActivity.get() != null && adsManager.getAdmobConfig().isEnable()){
            //noinspection ConstantConditions
            RewardedAd.load(
                    weakActivity.get(),
                    rewardedVideoUnitId,
                    adRequest,
                    new RewardedAdLoadCallback(){

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(obtainFullScreenContentCallback());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                        }
                    }
            );
        }
    }

    public boolean isLoaded() {
        return rewardedAd != null;
    }

    private boolean show(VideoLocation videoLocation){

        // Any of these conditions returns false without touching videoLocation, so an unsuccessful
        // call leaves the previous location in place.
        if(weakActivity.get() == null ||
                rewardedAd == null ||
                !adsManager.getAdmobConfig().isEnable()){
            return false;
        }

        // Set before the reward listener can fire, because obtainVideoLocationAmount reads this
        // field rather than the parameter.
        this.videoLocation = videoLocation;

        // Built once before showing and captured by the listener, so the reward and the capping
        // record carry the same placement and adapter name even after the ad field is cleared.
        MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                .setAdType("videos")
                .setNetwork("admob")
                .setPlacement(videoLocation.getId())
                .setThirdPartyNetwork(obtainMediationAdapterClassName())
                .build();

        //noinspection ConstantConditions
        rewardedAd.show(
                weakActivity.get(),
                rewardItem -> {

                    // The reward listener runs when the user earns the reward; observers take it
                    // exclusively, and the bus event goes out only when none are attached.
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
                                admobSecurityToken,
                                "admob",
                                metricAdInfo));
                    }

                }
        );

        // Capping is recorded right after rewardedAd.show is called, not from the content
        // callback.
        AdsCappingManager.getInstance().setPlacementShown(metricAdInfo);

        return true;
    }

    private String obtainMediationAdapterClassName(){
        return rewardedAd == null ? "" : rewardedAd.getResponseInfo().getMediationAdapterClassName();
    }

    public boolean showIfPossible(VideoLocation videoLocation) {
        if(!isLoaded()){
            // Attempt to cache again for next time
            cache();
            // Returns false without showing; the new load can only serve a later call.
            return false;
        } else {
            return show(videoLocation);
        }
    }

    private int obtainVideoLocationAmount(){

        AdsOptinConfig adsOptinConfig = adsManager.getAdsOptinConfig();

        // FREE_COINS and FREE_COINS_HOME_BUTTON both read the coins extra, the cash pair reads the
        // cash extra, FREE_ENERGY reads energy, and every other location gets 1.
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

    private FullScreenContentCallback obtainFullScreenContentCallback() {

        return new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Clears the ad but starts no reload, so the next showIfPossible finds nothing and
                // triggers the load.
                rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                // Clearing before cache makes isLoaded false until the new ad arrives.
                cache();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {}

        };

    }

    public synchronized void attachOptinVideoCallback(OptinVideoCallback callback){
        // Remove-then-add keeps a callback registered only once, so it is not rewarded twice.
        observers.remove(callback);
        observers.add(callback);
    }

    public synchronized void deattachOptinVideoCallback(OptinVideoCallback callback){
        observers.remove(callback);
    }

}
