/*
 * Relays rewarded video events from the IronSource SDK to stored callback objects when rewarded
 * video is loaded manually. register() installs this handler as the SDK's manual rewarded
 * listener. add() stores a callback and asks the SDK to load. Each SDK event is logged and then
 * forwarded to every stored callback whose referent still exists. After a show failure or a close,
 * a new load is requested only when the fullscreen reload toggle is on.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayToggles
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class LevelPlayManualRewardedHandler : LevelPlayRewarded,
    LevelPlayRewardedVideoManualListener {

    /**
     * Keyed by the callback's hashCode as a string, so two distinct callbacks with equal hash
     * codes share one slot and the later add replaces the earlier. Callbacks are held weakly, so
     * an entry whose callback was collected is skipped silently but stays in the map until remove
     * is called with the same key.
     */
    private val listeners: ConcurrentHashMap<String, WeakReference<LevelPlayRewardedListenerCallbacks>> =
        ConcurrentHashMap()

    override fun isReady(): Boolean = IronSource.isRewardedVideoAvailable()

    override fun register() {
        IronSource.setLevelPlayRewardedVideoManualListener(this)
    }

    override fun add(listener: LevelPlayRewardedListenerCallbacks) {
        listeners[listener.id()] = WeakReference(listener)
        // Every add requests a load, even when an ad is already available, so adding two adapters
        // issues two load calls.
        IronSource.loadRewardedVideo()
    }

    override fun remove(listener: LevelPlayRewardedListenerCallbacks) {
        listeners.remove(listener.id())
    }

    override fun onAdReady(adInfo: AdInfo?) {
        XMediatorLogger.info(Category.levelPlay) { "Rewarded onAdReady: $adInfo" }
        // ConcurrentHashMap iteration does not throw if a callback adds or removes entries during
        // the loop; such a change may or may not be seen by this pass.
        listeners.forEach {
            it.value.get()?.onAdReady(adInfo)
        }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        XMediatorLogger.info(Category.levelPlay) { "Rewarded onAdLoadFailed: $error" }
        listeners.forEach {
            it.value.get()?.onAdLoadFailed(error)
        }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Rewarded onAdOpened: $adInfo" }
        listeners.forEach {
            it.value.get()?.onAdOpened(adInfo)
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        XMediatorLogger.warning(Category.levelPlay) { "Rewarded onAdShowFailed: $adInfo, error: $error" }
        listeners.forEach {
            it.value.get()?.onAdShowFailed(error, adInfo)
        }
        // The reload is requested only after all listeners have been told of the failure, so they
        // see the failure before any later onAdReady.
        reloadIfNeeded()
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Rewarded onAdClicked: $placement, $adInfo" }
        listeners.forEach {
            it.value.get()?.onAdClicked(placement, adInfo)
        }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Rewarded onAdClosed: $adInfo" }
        listeners.forEach {
            it.value.get()?.onAdClosed(adInfo)
        }
        reloadIfNeeded()
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        XMediatorLogger.info(Category.levelPlay) { "Rewarded onAdRewarded: $placement, $adInfo" }
        listeners.forEach {
            it.value.get()?.onAdRewarded(placement, adInfo)
        }
    }

    override fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(Category.levelPlay) { "Rewarded onAdImpression: $impressionData" }
        listeners.forEach {
            it.value.get()?.onAdImpression(impressionData)
        }
    }

    private fun reloadIfNeeded() {
        if (LevelPlayToggles.reloadFullscreenEnabled) {
            XMediatorLogger.debug(Category.levelPlay) { "Reloading rewarded" }
            IronSource.loadRewardedVideo()
        }
    }

    /**
     * Relies on whatever hashCode the callback class provides; equality of the objects themselves
     * is never checked.
     */
    private fun LevelPlayRewardedListenerCallbacks.id() = this.hashCode().toString()
}
