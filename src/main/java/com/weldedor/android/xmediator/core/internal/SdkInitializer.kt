/*
 * Runs SDK start-up in a fixed order: preload, start components, log, configure the service with
 * the app context and an optional user id, initialize adapters, run an optional consent flow, and
 * end with completeInitialization. The consent step starts only after adapter initialization
 * returns. With consent automation on, it does one of three things: it publishes a
 * provider-not-found result, completes at once when ads may already be requested, or hands the
 * pending consent request to the coordinator.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.coroutineScope

/**
 * SDK start-up sequence. It ends by handing the settings and result callbacks back to [InitializationService].
 */
internal class SdkInitializer(
    private val initializer: InitializationService,
    private val activity: Activity,
    private val initSettings: InitSettings,
    private val onInitResult: (InitResult) -> kotlin.Unit,
    private val onMediationResult: (MediationResult) -> kotlin.Unit,
    private val appKey: String
) {
    suspend fun initialize() {
        EventBus.preloader.preload()

        EventBus.startupComponents.starter.start()

        val tag = Category.initialization

        XMediatorLogger.info(tag) {
            "Running XMediator 1.71.3 | AppKey: $appKey | AppVersion: ${EventBus.appVersion} | Client version: ${initSettings.clientVersion}"
        }
        // A currentState below STARTED, such as INITIALIZED or CREATED, is logged as background,
        // and STARTED or RESUMED as foreground.
        XMediatorLogger.debug(tag) {
            "App is in ${if (ProcessLifecycleOwner.get().lifecycle.currentState < Lifecycle.State.STARTED) "background" else "foreground"}"
        }

        val appContext = activity.applicationContext
        val consentInfo = initSettings.consentInformation
        // The user id is not shared for child-directed traffic
        val userId =
            if (consentInfo?.isChildDirected == true) {
                null
            } else {
                initSettings.userProperties?.userId
            }

        initializer.configure(appContext, userId)

        // coroutineScope suspends until the block and anything launched in its scope finish, so
        // the steps below follow adapter initialization.
        coroutineScope { initializer.initializeAdapters(activity) }

        if (XMediatorToggles.detectStrictModeViolationsEnabled) {
            StrictModeInitializer.enable()
        }

        if (consentInfo != null && consentInfo.isCMPAutomationEnabled) {
            val coordinator = EventBus.consentCoordinator

            // The activity is held weakly so the consent context does not keep it from being
            // collected.
            val activityRef = WeakReference(activity)
            val application = activity.application

            val consentPlacementProvider = OmbWrapper.findProvider()

            if (consentPlacementProvider == null) {
                val error = CmpResult.Reason.ProviderNotFound

                XMediatorLogger.info(Category.cmp, CmpProviderMissingMessage(error))

                // Without a provider no consent request is made, and a result carrying only the
                // reason is published.
                coordinator.resultPublisher.publish(CmpResult(error, null, null, null))
            } else {
                val ump =
                    ConsentCoordinator.ConsentContext(
                        activityRef,
                        application,
                        consentPlacementProvider,
                        consentInfo
                    )
                XMediatorLogger.info(Category.cmp, ConsentUpdateRequestMessage)

                // The request is made before the canRequestAds check, and an unset isChildDirected
                // is sent as false.
                val consentRequest =
                    consentPlacementProvider.requestConsentInfoUpdate(
                        activityRef,
                        application,
                        CMPParams(consentInfo.isChildDirected ?: false, consentInfo.cmpDebugSettings)
                    )

                // When the provider already allows ads, the coordinator completes with
                // CanRequestAds; otherwise it is given the request made above to wait on.
                if (consentPlacementProvider.canRequestAds(activityRef, application)) {
                    coordinator.complete(ump, CmpResult.Reason.CanRequestAds)
                } else {
                    coordinator.awaitConsent(ump, consentRequest)
                }
            }
        }

        initializer.completeInitialization(activity, initSettings, onInitResult, onMediationResult)
    }
}
