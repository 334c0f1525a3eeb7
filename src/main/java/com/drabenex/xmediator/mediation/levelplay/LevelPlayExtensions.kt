/*
 * Converts LevelPlay and IronSource SDK objects into the mediator's own domain types, covering
 * revenue to eCPM, banner sizes, impression data and load errors, and also launches the SDK test
 * suite.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import org.json.JSONException

/**
 * Scales revenue by 1000, so a revenue of 0.0025 becomes an eCPM of 2.5.
 */
internal val LevelPlayAdInfo.ecpm: Float
    get() = (revenue * 1000).toFloat()

internal val AdInfo.ecpm: Float
    get() = (revenue * 1000).toFloat()

/**
 * A null eCPM gives an empty map rather than a map holding a null value.
 */
internal fun Float?.toExtrasMap(): Map<String, Any> =
    if (this == null) emptyMap() else mapOf("reported_ecpm" to this)

/**
 * Any size other than the three listed falls back to the standard banner.
 */
internal fun BannerSize.toLevelPlayAdSize(): LevelPlayAdSize = when (this) {
    BannerSize.Phone -> LevelPlayAdSize.BANNER
    BannerSize.Tablet -> LevelPlayAdSize.LARGE
    BannerSize.Mrec -> LevelPlayAdSize.MEDIUM_RECTANGLE
    else -> LevelPlayAdSize.BANNER
}

/**
 * A missing revenue counts as zero, so the reported eCPM is 0.
 */
internal fun ImpressionData.toAdapterImpressionInfo() =
    AdapterImpressionInfo(
        (revenue?.toFloat() ?: 0F) * 1000F,
        mapOf("reported_sub_network" to adNetwork)
    )

internal fun IronSourceError?.toAdapterLoadError(): AdapterLoadError =
    AdapterLoadError.RequestFailed(this?.errorCode, this?.errorMessage)

@Throws(JSONException::class)
internal fun openIntegrationTestSuite(context: Context) {
    IronSource.launchTestSuite(context.applicationContext)
}
