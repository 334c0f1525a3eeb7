/*
 * Routes every rewarded call to one implementation chosen at startup. Until initWith runs, calls
 * go to a DisabledLevelPlayRewardedHandler. initWith picks the manual handler when automatic
 * rewarded is disabled in the init params, otherwise the automatic one, and calls its register()
 * at once.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.drabenex.xmediator.mediation.levelplay.LevelPlayInitParams
import com.ironsource.mediationsdk.impressionData.ImpressionData

internal object LevelPlayRewardedHandler : LevelPlayRewarded {

    private var rewardedHandler: LevelPlayRewarded = DisabledLevelPlayRewardedHandler()

    fun initWith(initParams: LevelPlayInitParams) {
        // Calling initWith again swaps in a new handler, and callbacks added to the previous one
        // are not carried over.
        rewardedHandler = if (initParams.automaticRewardedDisabled) {
            LevelPlayManualRewardedHandler()
        } else {
            LevelPlayAutomaticRewardedHandler()
        }
        rewardedHandler.register()
    }

    override fun isReady(): Boolean = rewardedHandler.isReady()

    override fun onAdImpression(impressionData: ImpressionData) =
        rewardedHandler.onAdImpression(impressionData)

    override fun remove(listener: LevelPlayRewardedListenerCallbacks) =
        rewardedHandler.remove(listener)

    override fun add(listener: LevelPlayRewardedListenerCallbacks) =
        rewardedHandler.add(listener)

    override fun register() = rewardedHandler.register()
}
