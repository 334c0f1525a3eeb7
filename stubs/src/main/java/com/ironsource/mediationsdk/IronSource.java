// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves
// here. Ads are not rebuilt: every load is answered, later on the main thread, with a "no fill"
// error, nothing is ever available to show, and no impression is ever reported. Meta data and
// consent are only kept in memory.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IronSource {

    /** The SDK's code for a load or show that found no ad. */
    static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private static final Map<String, String> metaData = new ConcurrentHashMap<>();
    private static final Set<ImpressionDataListener> impressionDataListeners = new CopyOnWriteArraySet<>();
    private static volatile Boolean consent;
    private static volatile LevelPlayInterstitialListener interstitialListener;
    private static volatile LevelPlayRewardedVideoManualListener rewardedVideoManualListener;
    private static volatile LevelPlayRewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void setMetaData(String key, String value) {
        if (key != null && value != null) {
            metaData.put(key, value);
        }
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        if (listener != null) {
            impressionDataListeners.add(listener);
        }
    }

    public static void launchTestSuite(Context context) {
        // There is no mediation test suite to open.
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
        final LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            post(() -> listener.onAdLoadFailed(noFill()));
        }
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /**
     * The placement name is ignored here, while ironSource applies that placement's settings and
     * capping to the show.
     */
    public static void showInterstitial(String placementName) {
        final LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            post(() -> listener.onAdShowFailed(noFill(), null));
        }
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoManualListener = listener;
    }

    /** Automatic loading never starts here, so this listener never hears of an available video. */
    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void loadRewardedVideo() {
        final LevelPlayRewardedVideoManualListener listener = rewardedVideoManualListener;
        if (listener != null) {
            post(() -> listener.onAdLoadFailed(noFill()));
        }
    }

    public static void showRewardedVideo(Activity activity) {
        showRewardedVideo(activity, null);
    }

    /**
     * The activity and placement name are ignored here, while ironSource shows the video in that
     * activity under that placement's settings.
     */
    public static void showRewardedVideo(Activity activity, String placementName) {
        final LevelPlayRewardedVideoManualListener manualListener = rewardedVideoManualListener;
        if (manualListener != null) {
            post(() -> manualListener.onAdShowFailed(noFill(), null));
        }
        final LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            post(() -> listener.onAdShowFailed(noFill(), null));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            post(() -> banner.answerLoadFailed(noFill()));
        }
    }

    private static IronSourceError noFill() {
        return new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
