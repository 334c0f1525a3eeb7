/*
 * Routes impressions reported by the IronSource SDK to the handler for their ad format, which is
 * chosen by the adUnit string. register installs notifyImpression as the SDK listener, and
 * notifyImpression looks the unit up in a fixed table. The per-format functions then read
 * LevelPlayToggles to choose which handler receives the impression. Null data and unknown units
 * are only logged as warnings.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerHandler
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayNewAPIBannerHandler
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialHandler
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewardedHandler
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData

internal object LevelPlayImpressionDataHandler {
    /**
     * Keys must match the adUnit strings the SDK sends, and an unmatched unit goes to the warning
     * branch.
     */
    private val impressionListeners =
        mapOf<String, (ImpressionData) -> Unit>(
            ImpressionAdNetwork.INTERSTITIAL to ::notifyInterstitialImpression,
            ImpressionAdNetwork.REWARDED_VIDEO to ::notifyRewardedImpression,
            ImpressionAdNetwork.BANNER to ::notifyBannerImpression
        )

    fun register() {
        IronSource.addImpressionDataListener(::notifyImpression)
    }

    private fun notifyImpression(impressionData: ImpressionData?) {
        impressionData?.let {
            if (impressionListeners[it.adUnit] != null) {
                impressionListeners[it.adUnit]?.invoke(impressionData)
            } else {
                XMediatorLogger.warning(category = Category.LevelPlay) {
                    impressionData.toString()
                }
            }
        } ?: XMediatorLogger.warning(category = Category.LevelPlay) {
            "Impression data is null"
        }
    }

    private fun notifyInterstitialImpression(impressionData: ImpressionData) {
        // When the new interstitial API is on, the impression is dropped here and reaches no
        // handler.
        if (!LevelPlayToggles.useNewInterstitialAPI) {
            LevelPlayInterstitialHandler.onAdImpression(impressionData)
        }
    }

    /**
     * Rewarded impressions go to a single handler with no toggle check.
     */
    private fun notifyRewardedImpression(impressionData: ImpressionData) {
        LevelPlayRewardedHandler.onAdImpression(impressionData)
    }

    private fun notifyBannerImpression(impressionData: ImpressionData) {
        // Exactly one banner handler receives each impression, picked by the toggle's value when
        // the impression arrives.
        if (LevelPlayToggles.useNewBannerAPI) {
            LevelPlayNewAPIBannerHandler.onAdImpression(impressionData)
        } else {
            LevelPlayBannerHandler.onAdImpression(impressionData)
        }
    }

    private object ImpressionAdNetwork {
        const val INTERSTITIAL = "interstitial"
        const val BANNER = "banner"
        const val REWARDED_VIDEO = "rewarded_video"
    }
}
