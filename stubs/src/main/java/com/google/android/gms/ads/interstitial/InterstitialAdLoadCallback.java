// Stand-in for the Google Mobile Ads SDK's interstitial load callback (play-services-ads).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Default: nothing to do.
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Default: nothing to do.
    }
}
