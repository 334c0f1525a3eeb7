/*
 * Contract for the main ad facade. It covers caching with optional stats and showing plain or
 * opt-in rewarded videos for a location, with result callbacks and attachable opt-in callbacks. It
 * also sends Tapjoy events, opens offer walls, refreshes ad networks from an AdsManager, and
 * forwards Activity lifecycle and back presses.
 */
package com.fennenex.ads.mainads;

import android.app.Activity;
import android.content.Context;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;

public interface MainAds {
    void cache(Activity activity, boolean sendAdStats);

    void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback);

    void loadOptinVideo(VideoLocation videoLocation, OptinVideoCallback videoCallback);

    void attachOptinVideoCallback(OptinVideoCallback videoCallback);

    void deattachOptinVideoCallback(OptinVideoCallback videoCallback);

    void sendTapjoyEvent(OnTapjoyEvent tapjoyEvent);

    void launchTapjoyOfferWall(int tokens, boolean isPurchaseTokens);

    void updateAdNetworks(AdsManager adsManager);

    void launchAppLaunchTapjoyOfferWall(Context context);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
