// Stand-in for the Google Mobile Ads SDK's rewarded load callback (play-services-ads).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
        // Default: nothing to do.
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Default: nothing to do.
    }
}
