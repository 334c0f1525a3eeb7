/*
 * Holds the interstitial ad sources built from the X3M configuration and is the single entry point
 * for them. A show request first passes the capping check and then goes to the loaded source with
 * the highest current eCPM. Lifecycle and back-press calls go to every source in list order. With
 * X3M disabled or no interstitial id configured, the list stays empty, so show does nothing and
 * onBackPressed returns false.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interstitials.model.X3MInterstitialImpl;
import com.fennenex.ads.model.AdAction;

import java.util.ArrayList;
import java.util.Comparator;

public class InterstitialManager {

    private AdsManager adsManager;
    /**
     * Sources in creation order; the constructor adds at most one entry.
     */
    private ArrayList<X3MInterstitialImpl> collection;
    private AdsCappingManager adsCappingManager;

    public InterstitialManager(AdsManager adsManager, Activity activity) {
        this.adsManager = adsManager;
        this.collection = new ArrayList<>();
        adsCappingManager = AdsCappingManager.getInstance();

        // Both conditions must hold; an empty id means no source is created.
        if (adsManager.getX3mConfig().isEnable()
                && !adsManager.getX3mConfig().getInterstitialId().isEmpty()) {
            collection.add(new X3MInterstitialImpl(adsManager.getX3mConfig().getInterstitialId(),
                    activity));
        }
    }

    public void show(AdAction adAction) {

        // Capping is consulted before any readiness check, so a capped action never reaches a
        // source.
        if (!adsCappingManager.hasToShowInterstitial(adAction)) {
            return;
        }

        // Among loaded sources the highest eCPM wins; when none is loaded the Optional is empty
        // and the call does nothing.
        collection.stream().filter(X3MInterstitialImpl::isLoaded)
                .max(Comparator.comparingDouble(X3MInterstitialImpl::getEcpm)).ifPresent(x3MInterstitial -> {
            x3MInterstitial.show(adAction);
        });

    }

    public void onStart(Activity activity) {
        for (Interstitial interstitial : collection) {
            interstitial.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Interstitial interstitial : collection) {
            interstitial.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Interstitial interstitial : collection) {
            interstitial.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (Interstitial interstitial : collection) {
            interstitial.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (Interstitial interstitial : collection) {
            interstitial.onDestroy(activity);
        }
    }

    public boolean onBackPressed() {
        boolean isClosedFromBackPressed = false;

        for (Interstitial interstitial : collection) {
            // Non-short-circuit OR, so every source receives the back press even after one reports
            // handling it; the result is true if any source returned true.
            isClosedFromBackPressed |= interstitial.onBackPressed();
        }

        return isClosedFromBackPressed;
    }
}
