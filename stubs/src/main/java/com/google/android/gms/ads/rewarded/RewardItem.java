// Stand-in for the Google Mobile Ads SDK's reward item (play-services-ads).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
