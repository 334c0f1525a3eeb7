/*
 * Adapts LevelPlay banners to the BannerAdapter contract. load makes one container view and asks
 * LevelPlayBannerHandler to load. The inner Listener turns SDK callbacks into loadListener and
 * showListener events. When the SDK reports a ready banner layout, showBanner moves it into the
 * container. The container's visibility listener calls claimBannerView to ask the handler again,
 * and destroy detaches that listener before destroying the handler.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.drabenex.xmediator.mediation.levelplay.getEcpm
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

class LevelPlayBannerAdapter(
    private val activityWeakReference: WeakReference<Activity?>,
    private val bannerSize: BannerSize,
    private val loadParams: LevelPlayLoadParams,
) : BannerAdapter {

    /**
     * Impressions come from the SDK through onAdImpression, which forwards them as
     * onNetworkImpression.
     */
    override var networkImpressionAware: Boolean = true

    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    /**
     * One Listener is reused for every load and reclaim, so all handler callbacks reach this
     * adapter instance.
     */
    private val listener = Listener()

    override fun load() {
        val activity = activityWeakReference.get()
        // If the activity has been collected, the load fails at once with RequestFailed
        // "MISSING_ACTIVITY" and no container is created.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorMessage = "MISSING_ACTIVITY"))
            return
        }

        // Container that will hold the LevelPlay banner view
        if (view == null) {
            // The container is built from the application context, so it holds no reference to the
            // activity.
            val applicationContext = activity.applicationContext
            val bannerView = BannerContainerView(applicationContext)
            bannerView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Whenever the container invokes its visibility listener, the banner is requested
            // again for this container.
            bannerView.setVisibilityListener { claimBannerView() }
            view = bannerView
        }

        // Load the banner ad
        LevelPlayBannerHandler.load(activity, bannerSize, listener, loadParams.adSpace)
    }

    /**
     * If the activity is gone, this does nothing and, unlike load, reports no failure.
     */
    internal fun claimBannerView() {
        activityWeakReference.get()?.let {
            LevelPlayBannerHandler.load(it, bannerSize, listener, loadParams.adSpace)
        }
    }

    /**
     * The visibility listener is cleared first, so a visibility callback after destroy cannot
     * start a new load through claimBannerView.
     */
    override fun destroy() {
        (view as? BannerContainerView)?.setVisibilityListener(null)
        LevelPlayBannerHandler.destroy()
    }

    /**
     * A null layout is only logged, and the container keeps whatever it already shows.
     */
    private fun showBanner(ironSourceBanner: IronSourceBannerLayout?) {
        if (ironSourceBanner == null) {
            XMediatorLogger.warning(Category.levelPlay) { "Cannot add banner to view because it is null." }
            return
        }
        // An Android View may have only one parent, and addView throws if the child is still
        // attached elsewhere, so the banner is detached first.
        removeFromParent(ironSourceBanner)

        (view as? ViewGroup)?.apply {
            // Clearing the container leaves the newest banner as its only child.
            removeAllViews()
            addView(ironSourceBanner)
        }
    }

    private fun removeFromParent(banner: IronSourceBannerLayout) {
        val parent = banner.parent

        if (parent is ViewGroup) {
            parent.removeView(banner)
        }
    }

    private inner class Listener : LevelPlayBannerListenerCallbacks {
        /**
         * This parameter is the SDK's banner layout, not the adapter's container view.
         */
        override fun onViewReadyToShow(view: IronSourceBannerLayout?) {
            showBanner(view)
        }

        override fun onAdLoaded(adInfo: AdInfo?) {
            // adInfo may be null; then the network name is null and the extras come from getEcpm
            // on a null receiver.
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    adapterNetworkName = adInfo?.adNetwork,
                    extras = adInfo?.getEcpm().toExtrasMap(),
                )
            )
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            // A null SDK error gives a RequestFailed with null code and message.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorCode = error?.errorCode,
                    errorMessage = error?.errorMessage,
                )
            )
        }

        override fun onAdScreenPresented(adInfo: AdInfo?) {
            showListener?.onShowed()
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            showListener?.onClicked()
        }

        override fun onAdScreenDismissed(adInfo: AdInfo?) {
            showListener?.onDismissed()
        }

        override fun onAdImpression(impressionData: ImpressionData) {
            // ImpressionData is converted to the framework's impression type before it is
            // forwarded.
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }
    }
}
