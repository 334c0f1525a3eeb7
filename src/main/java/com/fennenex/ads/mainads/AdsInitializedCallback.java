/*
 * Callback with a single notification that ad initialization completed.
 */
package com.fennenex.ads.mainads;

public interface AdsInitializedCallback {
    void onAdsInitialized();
}
