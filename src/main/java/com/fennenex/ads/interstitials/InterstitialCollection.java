/*
 * Creates and holds one interstitial per ad network, keyed by InterstitialType. The constructor
 * fills the map with a Chartboost implementation, built from the manager's app ID and signature,
 * and an AATKit one that wraps the given placement.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.interstitials.model.AddapptrInterstitialImpl;
import com.fennenex.ads.interstitials.model.ChartboostInterstitialImpl;
import com.intentsoftware.addapptr.FullscreenPlacement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InterstitialCollection {

    private Map<InterstitialType, Interstitial> interstitials = new HashMap<>();

    InterstitialCollection(AdsManager adsManager, Activity activity, FullscreenPlacement fullscreenPlacement) {
        interstitials.put(InterstitialType.CHARTBOOST, new ChartboostInterstitialImpl(adsManager.getChartboostConfig().getAppId(), adsManager
                .getChartboostConfig().getAppSignature(), activity));
        interstitials.put(InterstitialType.ADDAPPTR, new AddapptrInterstitialImpl(fullscreenPlacement));
    }

    Interstitial getInterstitial(){
        // Returns the AATKit entry; the Chartboost entry can be reached only through getAll.
        return interstitials.get(InterstitialType.ADDAPPTR);
    }

    public Collection<Interstitial> getAll(){
        return interstitials.values();
    }

}
