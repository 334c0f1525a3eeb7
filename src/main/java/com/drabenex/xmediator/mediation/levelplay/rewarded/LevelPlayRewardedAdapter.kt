/*
 * Connects IronSource rewarded video to the mediation framework's RewardedAdapter contract.
 * Loading registers this instance's private Listener with the shared LevelPlayRewardedHandler, and
 * destroying unregisters it. Showing goes straight to the IronSource SDK, with or without an ad
 * space name. The Listener translates SDK events into calls on the base class's load, show and
 * reward listeners, and each call is skipped when that listener is null. Readiness is read from
 * the handler, so it reflects the SDK's single rewarded video state rather than anything held by
 * this instance.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.levelplay.getEcpm
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toAdapterLoadError
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

internal class LevelPlayRewardedAdapter : RewardedAdapter(),
    ShowableFromAdSpace {

    override val isReady get() = LevelPlayRewardedHandler.isReady()

    /**
     * Kept in a field so the same object reaches both add and remove, which the handler keys on.
     * Because the manual handler holds callbacks only weakly, this field also keeps the Listener
     * alive for as long as the adapter exists.
     */
    private val listener = Listener()

    override fun onLoad() = LevelPlayRewardedHandler.add(listener)

    override fun onShowed(activity: Activity) {
        IronSource.showRewardedVideo(activity)
    }

    override fun onShowed(activity: Activity, adSpace: String) {
        IronSource.showRewardedVideo(activity, adSpace)
    }

    override fun onDestroy() {
        LevelPlayRewardedHandler.remove(listener)
    }

    private inner class Listener : LevelPlayRewardedListenerCallbacks {
        override fun onAdReady(adInfo: AdInfo?) {
            // The eCPM is null when adInfo is null. It is turned into the extras map attached to
            // the load result, and the ad network name becomes the identifier.
            val ecpm: Float? = adInfo?.getEcpm()
            val extras: Map<String, Any> = ecpm.toExtrasMap()
            loadListener?.onLoaded(
                AdapterLoadInfo(identifier = adInfo?.adNetwork, extras = extras)
            )
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            loadListener?.onFailedToLoad(error.toAdapterLoadError())
        }

        override fun onAdOpened(adInfo: AdInfo?) {
            showListener?.onShowed()
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    code = error?.errorCode,
                    message = error?.errorMessage,
                )
            )
        }

        override fun onAdClicked(placement: Placement, adInfo: AdInfo?) {
            showListener?.onClicked()
        }

        override fun onAdClosed(adInfo: AdInfo?) {
            showListener?.onDismissed()
        }

        override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
            rewardListener?.onEarnReward()
        }

        override fun onAdImpression(impressionData: ImpressionData) {
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }
    }
}
