// Stand-in for the AddApptr AATKit SDK (com.intentsoftware.addapptr), which no registry serves
// here: a rewarded video placement. The stand-in SDK creates none, so there is never an ad to show.
package com.intentsoftware.addapptr;

public interface RewardedVideoPlacement {
    boolean hasAd();

    boolean show();
}
