package com.fennenex.ads.mainads;

/**
 * Told whether the rewarded video asked for with MainAds.loadVideo is ready to show.
 */
public interface VideoCallback {

    void onVideoLoaded();

    void onError();

}
