/*
 * Connects the mediation framework to LevelPlay. Initialization checks and setup go through
 * LevelPlayInitializer, and the create methods build interstitial, rewarded and banner adapters.
 * Each create method first pushes consent parsed from params to the initializer. Then, where
 * LevelPlayToggles decides, it picks the new-API or the older adapter. When params cannot be
 * parsed into the needed load params, the parse error is returned in place of an adapter.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.ironsource.Consent
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayNewAPIBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialAdapter
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayNewAPIInterstitialAdapter
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewardedAdapter
import java.lang.ref.WeakReference

class XMediatorLevelPlayMediation() : MediationNetwork {

    /**
     * Params are parsed before the initializer is asked. A parsing failure comes back as an error
     * rather than false, so callers can tell bad configuration from "not yet initialized".
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> =
        when (val initParamsResult = LevelPlayInitParams.createFrom(params)) {
            is Either.Error -> initParamsResult.error.error()
            is Either.Success -> LevelPlayInitializer.isInitialized(initParamsResult.value)
        }

    /**
     * Raw params go straight to LevelPlayInitializer, which does its own parsing, together with
     * the weak activity and the application context.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, Unit> = LevelPlayInitializer.initialize(params, activity, applicationContext)

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity?>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        // Consent is re-sent on every adapter creation, so each adapter starts with the consent
        // values carried in this call's params.
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))

        // The toggle is read on each call. The new-API path needs LevelPlayNewAPILoadParams and
        // can fail on parsing. The older path takes no params and always succeeds.
        return if (LevelPlayToggles.useNewInterstitialAPI) {
            when (val loadParams = LevelPlayNewAPILoadParams.createFrom(params)) {
                is Either.Error -> loadParams.error.error()
                is Either.Success -> LevelPlayNewAPIInterstitialAdapter(loadParams.value).success()
            }
        } else {
            LevelPlayInterstitialAdapter().success()
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity?>
    ): Either<AdapterLoadError, RewardedAdapter> {
        // Rewarded has a single implementation, so after consent setup this always returns
        // success.
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))

        return LevelPlayRewardedAdapter().success()
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity?>
    ): Either<AdapterLoadError, BannerAdapter> {
        LevelPlayInitializer.setupConsentAfterInit(Consent.createFrom(params))

        // Both banner paths parse load params and hand over the weak activity and size; they
        // differ only in params type and adapter class.
        return if (LevelPlayToggles.useNewBannerAPI) {
            when (val loadParams = LevelPlayNewAPILoadParams.createFrom(params)) {
                is Either.Error -> loadParams.error.error()
                is Either.Success -> LevelPlayNewAPIBannerAdapter(activityWeakReference, bannerSize, loadParams.value).success()
            }
        } else {
            // The older banner path uses LevelPlayLoadParams, whose adSpace the banner adapter
            // passes to every load.
            when (val loadParams = LevelPlayLoadParams.createFrom(params)) {
                is Either.Error -> loadParams.error.error()
                is Either.Success -> LevelPlayBannerAdapter(activityWeakReference, bannerSize, loadParams.value).success()
            }
        }
    }
}
