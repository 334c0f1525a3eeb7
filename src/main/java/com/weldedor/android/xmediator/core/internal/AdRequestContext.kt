/*
 * Bundles what one ad request needs: dispatchers, a coroutine scope, a logger, app visibility
 * state and an identifier. It also holds mutable request, show, impression, reported and
 * last-network fields for callers to update.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import kotlinx.coroutines.CoroutineScope

internal class AdRequestContext(
    val coroutineDispatchers: CoroutineDispatchers,
    val coroutineScope: CoroutineScope,
    waterfallResultProvider: DefaultWaterfallResultProvider,
    adNotifier: DefaultAdNotifier,
    val uuid: String,
    val adTypeLogger: AdTypeLogger,
    val appVisibilityState: AppVisibilityState,
) {
    /**
     * The constructor takes the concrete default types but stores them as their interface types,
     * so users of the context only see the interface.
     */
    val waterfallResultProvider: WaterfallResultProvider = waterfallResultProvider
    val adNotifier: AdNotifier = adNotifier
    var requestState: AdRequestState? = null
    var showState: AdLoadState? = null
    var impressionInfo: AdapterImpressionInfo? = null
    var reported: Boolean = false
    var lastNetwork: String? = null

    /**
     * Builds a log prefix: a name of "X" gives "Network: (X). " and null gives an empty string, so
     * callers can always prepend the result.
     */
    fun networkPrefix(networkName: String?): String = if (networkName != null) {
        "Network: ($networkName). "
    } else {
        ""
    }
}
