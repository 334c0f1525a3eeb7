// Stand-in for the GameAnalytics SDK's ad type (com.gameanalytics.sdk).
package com.gameanalytics.sdk;

public enum GAAdType {
    RewardedVideo,
    Interstitial
}
