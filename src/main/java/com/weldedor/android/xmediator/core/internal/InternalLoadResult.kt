/*
 * Holds the immutable result of a waterfall load: ids, ordered instance entries, extras, stats and
 * configuration. The secondary constructor fills extra instances with an empty list, viewability
 * with null, and the two waterfall types with BASIC and FAST. Derived properties locate the first
 * WaterfallStep among the instances. withImpressionInfo returns a copy in which that step carries
 * the impression eCPM and, when a toggle allows, a reported sub-network.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

data class InternalLoadResult(
    val placementId: String,
    val waterfallId: String,
    val instances: List<WaterfallEntry>,
    val extraInstances: List<WaterfallEntry>,
    val lifecycleId: String,
    val extras: Map<String, Any>,
    val stats: Map<String, Any>,
    val customProperties: CustomProperties,
    val notifyParams: Map<String, Any>?,
    val adConfiguration: AdConfiguration,
    val viewabilityConfiguration: ViewabilityConfiguration?,
    val waterfallType: WaterfallType,
    val extraInstanceType: WaterfallType,
    val adType: AdType,
) {
    constructor(
        placementId: String,
        waterfallId: String,
        instances: List<WaterfallEntry>,
        lifecycleId: String,
        extras: Map<String, Any>,
        stats: Map<String, Any>,
        customProperties: CustomProperties,
        notifyParams: Map<String, Any>?,
        adConfiguration: AdConfiguration,
        adType: AdType,
    ) : this(
        placementId,
        waterfallId,
        instances,
        emptyList(),
        lifecycleId,
        extras,
        stats,
        customProperties,
        notifyParams,
        adConfiguration,
        null,
        WaterfallType.BASIC,
        WaterfallType.FAST,
        adType,
    )

    /**
     * These values are computed once at construction from instances. Because copy builds a new
     * object, they are recomputed for each copy.
     */
    val hasWaterfallStep: Boolean = this.firstWaterfallStep() != null
    /**
     * Gives the one-based position of the first WaterfallStep: instances [other, step, step] give
     * 2, and a list with no step gives null.
     */
    val waterfallStepPosition: Int? = instances.indexOfFirst { it is WaterfallEntry.WaterfallStep }.let { position ->
        if (position >= 0) position + 1 else null
    }
    val waterfallStep: WaterfallEntry.WaterfallStep? = this.firstWaterfallStep()

    private fun firstWaterfallStep(): WaterfallEntry.WaterfallStep? {
        return instances.filterIsInstance<WaterfallEntry.WaterfallStep>().firstOrNull()
    }

    /**
     * Null impression info returns this unchanged. Otherwise only steps equal to the first
     * WaterfallStep can be replaced, and other entries are kept as they are. If there is no step,
     * or the impression has no eCPM, the copy has the same entries.
     */
    fun withImpressionInfo(impressionInfo: AdapterImpressionInfo?): InternalLoadResult {
        if (impressionInfo == null) return this
        val updatedInstances = run {
            val waterfallStep = firstWaterfallStep()
            if (waterfallStep != null) {
                instances.map { entry ->
                    when {
                        // Entries are matched with ==, so any other entry equal to the first step
                        // is updated the same way.
                        entry == waterfallStep -> {
                            // Need to update the instance
                            val floatECPM = impressionInfo.ecpm

                            if (floatECPM != null) {
                                val adapterLoadInfo =
                                    if (XMediatorToggles.impressionSubNetworkOverride) {
                                        // With the toggle on, a String under reported_sub_network
                                        // in the impression extras produces a new AdapterLoadInfo.
                                        // It keeps the creative id and extras and takes the
                                        // reported value. A missing or non-String value leaves the
                                        // load info as it is.
                                        val reportedSubNetwork = impressionInfo.extras["reported_sub_network"] as? String?
                                        waterfallStep.adapterLoadInfo.let {
                                            if (reportedSubNetwork != null) {
                                                XMediatorLogger.debug(Category.loadResult, SubNetworkMessage(it, reportedSubNetwork))
                                                AdapterLoadInfo(it.creativeId, reportedSubNetwork, it.extras)
                                            } else {
                                                it
                                            }
                                        }
                                    } else {
                                        waterfallStep.adapterLoadInfo
                                    }
                                // The copied step keeps its other fields, and overriddenECPM
                                // carries the impression eCPM.
                                waterfallStep.copy(
                                    adapterLoadInfo = adapterLoadInfo,
                                    overriddenECPM = floatECPM
                                )
                            } else {
                                waterfallStep
                            }
                        }

                        else -> {
                            entry
                        }
                    }
                }
            } else {
                instances
            }
        }
        // Once impression info is non-null, a new InternalLoadResult is returned even if no entry
        // changed.
        return copy(instances = updatedInstances)
    }
}
