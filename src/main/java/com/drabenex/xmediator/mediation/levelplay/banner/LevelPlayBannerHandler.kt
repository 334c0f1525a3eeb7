/*
 * Keeps a single LevelPlay banner shared by all load() calls and forwards the SDK's banner
 * callbacks to whichever callbacks object last took it over. load() picks one of four cases: a
 * repeat caller gets the cached view again, a first call creates and loads a banner, a different
 * size is rejected, and a new caller with a matching size takes over the existing banner and gets
 * its stored ad info and view at once. The object registers itself as the SDK banner listener and
 * stores adInfo when a load succeeds. A failure while no ad info is stored drops the banner.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import java.lang.ref.WeakReference

internal object LevelPlayBannerHandler : LevelPlayBannerListener {

    /**
     * Held weakly, so a released callbacks owner is not kept alive. Every callback reads it with
     * get() and skips delivery once it is cleared.
     */
    private var listenerRef: WeakReference<LevelPlayBannerListenerCallbacks> = WeakReference(null)
    /**
     * The one banner shared by every load() call. Its size decides whether later loads are
     * accepted.
     */
    private var lastBanner: LevelPlayBanner? = null

    fun load(
        activity: Activity,
        bannerSize: BannerSize,
        listener: LevelPlayBannerListenerCallbacks,
        adSpace: String?,
    ) {
        // Branch order matters. The same-listener check runs first, so a repeat caller gets the
        // cached view back even if it asks for a different size.
        when {
            listenerRef.get() == listener -> {
                XMediatorLogger.debug(Category.levelPlay) { "Called Banner load() with same listener, showing last known view." }
                // Only the view is sent again, not onAdLoaded, so this caller does not get a
                // second load event.
                listener.onViewReadyToShow(lastBanner?.view)
            }

            lastBanner == null -> {
                XMediatorLogger.info(Category.levelPlay) { "Called Banner load() with size $bannerSize, creating new banner." }
                listenerRef = WeakReference(listener)
                createAndLoadBanner(activity, bannerSize, adSpace)
            }

            // For example, a Phone banner followed by an Mrec request from another listener ends
            // here with code -100000. The existing banner and its listener stay unchanged.
            lastBanner?.size != bannerSize -> {
                XMediatorLogger.error(Category.levelPlay) { "Called Banner load() with different size. Multiple sizes is not supported." }
                listener.onAdLoadFailed(
                    IronSourceError(-100_000, "Can't load multiple sizes of banners"),
                )
            }

            else -> {
                XMediatorLogger.debug(Category.levelPlay) { "Called Banner load() with different listener. Reusing last known view." }
                // The previous listener stops getting callbacks from here on. The stored adInfo is
                // still null if the first load has not finished, and the later onAdLoaded then
                // reaches this new listener.
                listenerRef = WeakReference(listener)
                lastBanner?.let {
                    listener.onAdLoaded(it.adInfo)
                    listener.onViewReadyToShow(it.view)
                }
            }
        }
    }

    private fun createAndLoadBanner(activity: Activity, bannerSize: BannerSize, adSpace: String?) {
        val levelPlayBannerView = IronSource.createBanner(activity, bannerSize.toAdSize())
        levelPlayBannerView?.setLevelPlayBannerListener(this)
        // A placement name is set only when an ad space is given.
        adSpace?.let { levelPlayBannerView.setPlacementName(it) }
        // Assigned before loadBanner, so callbacks arriving during the load find a banner to store
        // adInfo into.
        lastBanner =
            LevelPlayBanner(
                view = levelPlayBannerView,
                adInfo = null,
                size = bannerSize,
            )
        IronSource.loadBanner(levelPlayBannerView)
    }

    fun destroy() {
        XMediatorLogger.debug(Category.levelPlay) { "Called Banner destroy()" }
        // Only the listener is cleared and the banner stays cached. A later load() of the same
        // size therefore takes the reuse branch instead of creating a new banner.
        listenerRef = WeakReference(null)
    }

    override fun onAdLoaded(adInfo: AdInfo?) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdLoaded: $adInfo" }
        // Storing adInfo marks the banner as loaded. It then survives later load failures and is
        // replayed to new listeners.
        lastBanner?.adInfo = adInfo
        listenerRef.get()?.onAdLoaded(adInfo)
        listenerRef.get()?.onViewReadyToShow(lastBanner?.view)
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdLoadFailed: $error" }
        // Read before the reset below, so the failure still reaches the caller that started this
        // load.
        val listener = listenerRef.get()
        // A banner that never loaded is dropped, so the next load() of any size creates a new one.
        if (lastBanner != null && lastBanner?.adInfo == null) {
            lastBanner?.view?.let { IronSource.destroyBanner(it) }
            lastBanner = null
            listenerRef = WeakReference(null)
        }
        listener?.onAdLoadFailed(error)
    }

    /**
     * Only logged; nothing is forwarded to the listener.
     */
    override fun onAdLeftApplication(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdLeftApplication: $adInfo" }
    }

    override fun onAdScreenPresented(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdScreenPresented: $adInfo" }
        listenerRef.get()?.onAdScreenPresented(adInfo)
    }

    fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdImpression: $impressionData" }
        listenerRef.get()?.onAdImpression(impressionData)
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdClicked: $adInfo" }
        listenerRef.get()?.onAdClicked(adInfo)
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdScreenDismissed: $adInfo" }
        listenerRef.get()?.onAdScreenDismissed(adInfo)
    }

    private fun BannerSize.toAdSize(): ISBannerSize {
        return when (this) {
            BannerSize.Phone -> ISBannerSize.BANNER
            BannerSize.Mrec -> ISBannerSize.RECTANGLE
            // Tablet has no predefined SDK constant, so a custom size is built from its width and
            // height.
            BannerSize.Tablet -> ISBannerSize(width, height)
        }
    }
}
