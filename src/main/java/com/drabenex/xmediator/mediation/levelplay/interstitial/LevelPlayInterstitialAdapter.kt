/*
 * Bridges the shared LevelPlay interstitial handler to the mediation adapter interface. Loading
 * registers with the handler, adds this adapter's Listener and starts an SDK load. Showing calls
 * the SDK directly, with or without an ad space. Readiness is read from the handler, not kept
 * here. The inner Listener turns SDK callbacks into events on the adapter's loadListener and
 * showListener, and onDestroy removes it from the handler so later events stop reaching this
 * adapter.
 */
package com.drabenex.xmediator.mediation.levelplay.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.levelplay.getEcpm
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toAdapterLoadError
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError

internal class LevelPlayInterstitialAdapter :
    InterstitialAdapter(),
    ShowableFromAdSpace {
    /**
     * One Listener per adapter instance. The same object is added in onLoad and removed in
     * onDestroy, so the removal matches the earlier addition.
     */
    private val listener = Listener()

    override val isReady: Boolean
        get() = LevelPlayInterstitialHandler.isReady

    override fun onLoad() {
        LevelPlayInterstitialHandler.register()
        // The listener is added before the SDK load starts, so it is already in place when a load
        // result is reported through the handler.
        LevelPlayInterstitialHandler.add(listener)

        IronSource.loadInterstitial()
    }

    override fun onShowed(activity: Activity) {
        // The activity is not passed on; the SDK call takes none.
        IronSource.showInterstitial()
    }

    override fun onShowed(
        activity: Activity,
        adSpace: String,
    ) {
        IronSource.showInterstitial(adSpace)
    }

    override fun onDestroy() {
        LevelPlayInterstitialHandler.remove(listener)
    }

    inner class Listener : LevelPlayInterstitialListenerCallbacks {
        override fun onAdReady(adInfo: AdInfo?) {
            // The eCPM comes from adInfo. A null adInfo passes null into toExtrasMap, and the
            // network name is then also null.
            val extras = adInfo?.getEcpm().toExtrasMap()
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    extras = extras,
                    adNetworkName = adInfo?.adNetwork,
                ),
            )
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            loadListener?.onFailedToLoad(error.toAdapterLoadError())
        }

        override fun onAdShowSucceeded(adInfo: AdInfo?) {
            showListener?.onShowed()
        }

        override fun onAdShowFailed(
            error: IronSourceError?,
            adInfo: AdInfo?,
        ) {
            // Code and message are both null when the SDK reports a null error.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    code = error?.errorCode,
                    message = error?.errorMessage,
                ),
            )
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            showListener?.onClicked()
        }

        override fun onAdClosed(adInfo: AdInfo?) {
            showListener?.onDismissed()
        }

        override fun onAdImpression(impressionData: ImpressionData) {
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }

        /**
         * Ignored. Show success is reported from onAdShowSucceeded instead.
         */
        override fun onAdOpened(adInfo: AdInfo?) {
            // no-op
        }
    }
}
