/*
 * Common contract for the rewarded handlers: readiness, impression forwarding, SDK listener
 * registration, and adding or removing event callbacks.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.ironsource.mediationsdk.impressionData.ImpressionData

internal interface LevelPlayRewarded {
    fun isReady(): Boolean
    fun onAdImpression(impressionData: ImpressionData)
    fun register()
    fun remove(listener: LevelPlayRewardedListenerCallbacks)
    fun add(listener: LevelPlayRewardedListenerCallbacks)
}
