/*
 * Brings up the LevelPlay SDK once per app key and pushes privacy settings into it. A caller
 * checks isInitialized first. initialize then parses raw params into LevelPlayInitParams, confirms
 * the IronSource SDK check passes, copies flags into LevelPlayToggles, applies consent, registers
 * format handlers and suspends until LevelPlay's init listener resumes the continuation. The
 * shared state is lastAppKey, which is set only on success, and a flag that keeps the impression
 * handler to one registration. Consent goes in before LevelPlay.init through
 * setupConsentBeforeInit, while setupConsentAfterInit serves later updates.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.app.Activity
import android.content.Context
import android.util.Log
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.Either.Error
import com.drabenex.xmediator.core.domain.core.Either.Success
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError.Initialization
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError.ReInitialization
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.Consent
import com.drabenex.xmediator.mediation.ironsource.IronSourceSdkInitChecker
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialHandler
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewardedHandler
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager
import com.ironsource.mediationsdk.logger.b
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlay.AdFormat
import com.unity3d.mediation.LevelPlay.AdFormat.BANNER
import com.unity3d.mediation.LevelPlay.AdFormat.INTERSTITIAL
import com.unity3d.mediation.LevelPlay.AdFormat.REWARDED
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.weldedor.android.xmediator.core.api.ConsentUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

internal object LevelPlayInitializer {

  /**
   * App key of the last successful initialization, used to detect re-initialization attempts.
   */
  var lastAppKey: String? = null

  /**
   * Set once the impression handler is registered and never cleared here, so repeated initialize
   * calls register it at most once.
   */
  private var impressionHandlerRegistered = false

  /**
   * If a different key already succeeded, this reports ReInitialization; otherwise it reports
   * whether any init succeeded. For example, with lastAppKey "A", params "B" gives an error, "A"
   * gives true, and a null lastAppKey gives false.
   */
  fun isInitialized(initParams: LevelPlayInitParams): Either<AdapterLoadError, Boolean> {
    lastAppKey?.takeUnless { it == initParams.appKey }?.let { return error(ReInitialization) }
    return success(lastAppKey != null)
  }

  suspend fun initialize(
    params: Map<String, Any?>,
    activity: WeakReference<Activity?>,
    applicationContext: Context
  ): Either<AdapterLoadError, Unit> {
    // A parse failure returns before any SDK call or toggle change.
    return when (val initParams = LevelPlayInitParams.createFrom(params)) {
      is Error -> error(initParams.error)
      is Success -> initLevelPlay(initParams.value, activity, applicationContext)
    }
  }

  private suspend fun initLevelPlay(
    initParams: LevelPlayInitParams,
    activity: WeakReference<Activity?>,
    applicationContext: Context
  ): Either<AdapterLoadError, Unit> {
    // On error nothing below runs, so toggles, consent and handlers stay as they were.
    return when (val isSdkConfigured = IronSourceSdkInitChecker.checkInit(LevelPlayInitializer::class.java)) {
      is Error -> error(isSdkConfigured.error)
      is Success -> {
        // This must come first because enableDebugLogs, setTestSuite and getLegacyAdFormats all
        // read the toggles it sets.
        LevelPlayToggles.readFrom(initParams)
        enableDebugLogs()
        setupConsentBeforeInit(initParams.consent)
        LevelPlayInterstitialHandler.register()
        LevelPlayRewardedHandler.initWith(initParams)
        if (!impressionHandlerRegistered) {
          LevelPlayImpressionDataHandler.register()
          impressionHandlerRegistered = true
        }
        setTestSuite(applicationContext)
        // Suspends until one of the listener callbacks in initializeNewApi resumes the
        // continuation.
        initializeLevelPlaySdk(coroutineContext, applicationContext, initParams, activity)
      }
    }
  }

  private suspend fun initializeLevelPlaySdk(
    coroutineContext: CoroutineContext,
    applicationContext: Context,
    initParams: LevelPlayInitParams,
    activity: WeakReference<Activity?>
  ): Either<AdapterLoadError, Unit> = wrapCallback(coroutineContext) { safeContinuation ->
    initializeNewApi(applicationContext, initParams.appKey, initParams.userId, safeContinuation)
  }

  private fun initializeNewApi(
    context: Context,
    appKey: String,
    userId: String?,
    safeContinuation: SafeContinuation<Either<AdapterLoadError, Unit>>,
  ) {

    // The user id is added only when non-null, so the builder keeps its default otherwise.
    LevelPlay.init(
      context,
      LevelPlayInitRequest.Builder(appKey)
        .withLegacyAdFormats(getLegacyAdFormats())
        .apply { userId?.let { withUserId(it) } }
        .build(),
      object : LevelPlayInitListener {
        override fun onInitFailed(error: LevelPlayInitError) {
          XMediatorLogger.error(Category.levelPlay) { "LevelPlay initialization failed: $error" }
          // lastAppKey is left as it was, so a failed attempt does not change what isInitialized
          // reports.
          safeContinuation.resume(error(Initialization))
        }

        override fun onInitSuccess(configuration: LevelPlayConfiguration) {
          // This is stored before resuming, so code that continues after the await already sees
          // the key.
          lastAppKey = appKey
          XMediatorLogger.info(Category.levelPlay) { "LevelPlay initialization succeeded" }
          safeContinuation.resume(success(Unit))
        }
      }
    )
  }

  /**
   * With useNewBannerAPI true (the default) the list is [INTERSTITIAL, REWARDED]. When it is
   * false, BANNER is added so banners go through the legacy path.
   */
  private fun getLegacyAdFormats(): List<AdFormat> {
    val adFormats = buildList {
      add(INTERSTITIAL)
      add(REWARDED)
      if (LevelPlayToggles.useNewBannerAPI.not()) {
        add(BANNER)
      }
    }
    return adFormats
  }

  private fun enableDebugLogs() {
    // When enabled, each SDK log line is sent to both XMediatorLogger and logcat, keyed by the tag
    // name.
    if (LevelPlayToggles.enableDebugLogs) {
      IronSourceLoggerManager.getLogger().addLogger(
        b({ tag, message, _ ->
          XMediatorLogger.info(Category.levelPlay) { "tag: ${tag.name} - msg: $message" }
          Log.d(tag.name, message)
        }, 0)
      )
    }
  }

  private fun setTestSuite(applicationContext: Context) {
    // Runs before LevelPlay.init, so the test-suite metadata is in place when the SDK starts.
    if (LevelPlayToggles.enableIntegrationTestSuite) {
      IntegrationHelper.validateIntegration(applicationContext)
      IronSource.setMetaData("is_test_suite", "enable")
    }
  }

  /**
   * Applies consent, do-not-sell and child-directed settings before the SDK is initialized.
   */
  private fun setupConsentBeforeInit(consent: Consent) {
    // The resolver result is a nullable Boolean, so null counts as disabled and the explicit
    // consent value is used.
    if (Consent.isConsentResolverEnabled() == true) {
      updateWithConsentResolver()
    } else {
      setHasUserConsent(consent.hasUserConsent)
    }

    setDoNotSell(consent.doNotSell)
    setIsChildDirected(consent.isChildDirected)
  }

  /**
   * Applies consent and child-directed settings once the SDK is already initialized.
   */
  internal fun setupConsentAfterInit(consent: Consent) {
    // Unlike the pre-init variant, this does not reapply do-not-sell.
    if (Consent.isConsentResolverEnabled() == true) {
      updateWithConsentResolver()
    } else {
      setHasUserConsent(consent.hasUserConsent)
    }

    setIsChildDirected(consent.isChildDirected)
  }

  private fun setHasUserConsent(hasUserConsent: Boolean?) {
    // A null value leaves whatever consent the SDK already holds.
    if (hasUserConsent != null) IronSource.setConsent(hasUserConsent)
  }

  private fun setDoNotSell(doNotSell: Boolean?) {
    if (doNotSell != null) {
      IronSource.setMetaData("do_not_sell", if (doNotSell) "true" else "false")
    }
  }

  private fun setIsChildDirected(isChildDirected: Boolean?) {
    isChildDirected?.let {
      IronSource.setMetaData("is_child_directed", if (it) "true" else "false")
      // One flag drives both keys, so a child-directed user is also opted out of device id.
      IronSource.setMetaData("is_deviceid_optout", if (it) "true" else "false")
    }
  }

  private fun updateWithConsentResolver() {
    StringBuilder("Setting setHasUserConsent of vendorId:").apply {
      val vendorId = Consent.getAcVendorId()
      // With no vendor id nothing is applied, and only the prefix text is logged.
      vendorId?.let {
        append(" $it")
        val hasAcConsent = ConsentUtils.hasAcConsent(it)
        append(" with value: $hasAcConsent")
        setHasUserConsent(hasAcConsent)
      }
    }.also {
      XMediatorLogger.debug(Category.ironSource) { it.toString() }
    }
  }
}
