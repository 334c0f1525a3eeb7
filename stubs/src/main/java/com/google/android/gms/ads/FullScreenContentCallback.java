// Stand-in for the Google Mobile Ads SDK's full-screen callback (play-services-ads). Each event
// does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Default: nothing to do.
    }

    public void onAdShowedFullScreenContent() {
        // Default: nothing to do.
    }

    public void onAdDismissedFullScreenContent() {
        // Default: nothing to do.
    }

    public void onAdImpression() {
        // Default: nothing to do.
    }

    public void onAdClicked() {
        // Default: nothing to do.
    }
}
