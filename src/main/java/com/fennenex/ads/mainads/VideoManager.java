/*
 * Builds up to two rewarded video sources from the X3M configuration, primary then backup, and
 * routes rewarded video requests to them. A plain video passes the capping check, has its callback
 * attached to every source, goes to the first loaded source in list order, and then has the
 * callback detached again. Opt-in videos skip capping and rely on callbacks attached beforehand
 * through attachOptinVideoCallback. Lifecycle calls are forwarded to each source, and a static
 * helper reads the reward amount for a location from the opt-in config.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCash;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionCoins;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.ads.model.network.AdsOptinConfig;

import java.util.ArrayList;
import java.util.Optional;

class VideoManager {

    private AdsCappingManager adsCappingManager;
    /**
     * Primary before backup, so the primary is picked whenever both are loaded.
     */
    private ArrayList<X3MRewardedVideoAd> collection;

    VideoManager(AdsManager adsManager, Activity activity) {
        this.collection = new ArrayList<>();
        adsCappingManager = AdsCappingManager.getInstance();

        // Each source needs X3M enabled and its own non-empty id; with neither id set the list is
        // empty and every request fails.
        if (adsManager.getX3mConfig().isEnable()
                && !adsManager.getX3mConfig().getRewardedId().isEmpty()) {
            collection.add(new X3MRewardedVideoAd(adsManager.getX3mConfig().getRewardedId(),
                    activity));
        }

        if (adsManager.getX3mConfig().isEnable()
                && !adsManager.getX3mConfig().getRewardedBackupId().isEmpty()) {
            collection.add(new X3MRewardedVideoAd(adsManager.getX3mConfig().getRewardedBackupId(),
                    activity));
        }
    }

    void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback) {
        // A capped location reports onError, when a callback was given, without touching any
        // source.
        if (!adsCappingManager.hasToShowVideo(videoLocation)) {
            if (videoCallback != null) {
                videoCallback.onError();
            }
            return;
        }

        // Attached to every source before one is picked, because which source shows is decided
        // only afterwards.
        attachVideoCallback(videoCallback);
        Optional<X3MRewardedVideoAd> firstX3MRewardedVideoAd =
                collection.stream().filter(X3MRewardedVideoAd::isLoaded).findFirst();

        if (firstX3MRewardedVideoAd.isPresent()) {
            firstX3MRewardedVideoAd.get().showIfPossible(videoLocation);
            // onVideoLoaded follows the show call whatever showIfPossible returns, and the
            // callback is then detached from all sources.
            videoCallback.onVideoLoaded();
            deattachVideoCallback(videoCallback);
            return;
        }

        // No source is loaded: the callback gets onError and is detached.
        videoCallback.onError();
        deattachVideoCallback(videoCallback);
    }

    void attachVideoCallback(VideoCallback videoCallback) {
        for (RewardedVideoAd rewardedVideoAd : collection) {
            rewardedVideoAd.attachVideoCallback(videoCallback);
        }
    }

    void deattachVideoCallback(VideoCallback videoCallback) {
        for (RewardedVideoAd rewardedVideoAd : collection) {
            rewardedVideoAd.deattachVideoCallback(videoCallback);
        }
    }

    void loadOptinVideo(VideoLocation videoLocation, OptinVideoCallback videoCallback) {
        // No capping check here; the caller's callback is used only on failure, while show events
        // go to opt-in callbacks attached earlier.
        Optional<X3MRewardedVideoAd> firstX3MRewardedVideoAd =
                collection.stream().filter(X3MRewardedVideoAd::isLoaded).findFirst();

        if (firstX3MRewardedVideoAd.isPresent()) {
            firstX3MRewardedVideoAd.get().showOptinVideoIfPossible(videoLocation);
            return;
        }

        videoCallback.onRewardedVideoFailedToLoadOrShow();
    }

    void attachOptinVideoCallback(OptinVideoCallback videoCallback) {
        for (RewardedVideoAd rewardedVideoAd : collection) {
            rewardedVideoAd.attachOptinVideoCallback(videoCallback);
        }
    }

    void deattachOptinVideoCallback(OptinVideoCallback videoCallback) {
        for (RewardedVideoAd rewardedVideoAd : collection) {
            rewardedVideoAd.deattachOptinVideoCallback(videoCallback);
        }
    }

    public void onStart(Activity activity) {
        for (X3MRewardedVideoAd x3mRewardedVideoAd : collection) {
            x3mRewardedVideoAd.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (X3MRewardedVideoAd x3mRewardedVideoAd : collection) {
            x3mRewardedVideoAd.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (X3MRewardedVideoAd x3mRewardedVideoAd : collection) {
            x3mRewardedVideoAd.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (X3MRewardedVideoAd x3mRewardedVideoAd : collection) {
            x3mRewardedVideoAd.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (X3MRewardedVideoAd x3mRewardedVideoAd : collection) {
            x3mRewardedVideoAd.onDestroy(activity);
        }
    }

    /**
     * Reward amount for a free-resource location, read from the matching section of the opt-in
     * config.
     */
    static int obtainVideoLocationAmount(VideoLocation videoLocation) {

        AdsOptinConfig adsOptinConfig = AdsManagerSingleton.getInstance().getAdsOptinConfig();

        if (VideoLocation.FREE_COINS == videoLocation) {
            // The cast expects the COINS entry of the sections map to be a coins section; cash and
            // energy below follow the same pattern.
            return ((AdOptinSectionCoins) adsOptinConfig.getSections().get(AdOptinType.COINS))
                    .getExtraCoins();
        } else if (VideoLocation.FREE_CASH == videoLocation) {
            return ((AdOptinSectionCash) adsOptinConfig.getSections().get(AdOptinType.CASH))
                    .getExtraCash();
        } else if (VideoLocation.FREE_ENERGY == videoLocation) {
            return ((AdOptinSectionEnergy) adsOptinConfig.getSections().get(AdOptinType.ENERGY))
                    .getExtraEnergy();
        }

        // Any other location, including null, which matches none of the comparisons above, yields
        // 1.
        return 1;
    }
}
