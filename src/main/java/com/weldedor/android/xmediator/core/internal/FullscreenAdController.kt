/*
 * Drives one fullscreen ad through load, show and dismiss, with every public call and adapter
 * event gated by an AdStateMachine. load launches a coroutine on a main-dispatcher scope that gets
 * a LoadedAdHolder either from an ad repository or from the showable-ad resolver, and
 * handleLoadResult turns that into a Fill, NoFill or RequestFailed transition plus a load-listener
 * call. show attaches the callbacks stored on the loaded ad to its adapter and launches the
 * adapter's show. AdapterShowCallbacks and RewardCallbacks then turn adapter events into public
 * listener calls and ShowSession reports. release cancels the scope and detaches and destroys the
 * adapter, leaving loadedAd null.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.toPair
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One instance serves a single placement and ad type; the state machine decides which calls to
 * load, show and destroy take effect.
 */
internal class FullscreenAdController(
    private val uuid: String,
    private val placementId: String,
    private val adType: AdType,
    dispatchers: CoroutineDispatchers,
    private val adTypeLogger: AdTypeLogger,
    private val adNotifierProvider: AdNotifierProvider,
    private val resolveShowableAd: ShowableAdResolver,
    private val notifierService: ViewerEventRecorder,
    private val adRepositoryServiceFactory: AdRepositoryFactory,
    private val loadPerceivedStopWatch: LoadStopWatch,
) {
    /**
     * Created in show only when the screenshot toggle is on; started in onShowed, stopped on
     * dismiss or show failure, and dropped by release.
     */
    private var screenshotDetector: ScreenshotDetector? = null
    /**
     * Set on show and read later by reportImpression, so impression data carries the ad space of
     * the latest show.
     */
    private var adSpace: String? = null
    /**
     * Non-null only between a Fill and the next release; the show path and the adapter callbacks
     * read it at call time.
     */
    private var loadedAd: LoadedAdHolder? = null
    /**
     * These three listeners are read when each event fires, so replacing one changes where later
     * events go.
     */
    var loadListener: LoadListener? = null
    var showListener: ShowListener? = null
    var rewardListener: RewardListener? = null
    /**
     * Set only on the repository path in requestAd; kept so the same request can refill the
     * repository after a dismiss or show failure.
     */
    private var fillRequest: AdRequest2? = null
    private var showSession: ShowSession? = null
    /**
     * A new LoadTimings is made on each load; readiness checks and rejected show attempts are
     * counted into it.
     */
    private var loadTimings: LoadTimings? = null

    /**
     * Handlers for rejected transitions; the last two also count an invalid show attempt in the
     * current LoadTimings before reporting the show error.
     */
    private val stateMachine = AdStateMachine(
        ::notifyLoadErrorAlreadyUsed,
        { notifyShowError(ShowError.AlreadyUsed, null) },
        {
            loadTimings?.apply { invalidShowCount++ }
            notifyShowError(ShowError.NotRequested, null)
        },
        {
            loadTimings?.apply { invalidShowCount++ }
            notifyShowError(ShowError.Loading, null)
        },
    )
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the others, and the main
     * dispatcher runs load results and listener calls on that thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.main)

    init {
        logCall { "${adType.longName} created for waterfall: $placementId" }
        notifierService.notifyCreated()
    }

    /**
     * True only in ReadyState. Each call also updates the timings: with startTime 1000 ms, a first
     * check at 1500 sets firstCheckElapsed to 500, and a later check at 2200 sets lastCheckElapsed
     * to 1200 while firstCheckElapsed stays 500.
     */
    fun isReady() = (stateMachine.machine.state is ReadyState).also {
        loadTimings?.apply {
            if (it) readyCount++ else notReadyCount++
            if (firstCheckElapsed == null) firstCheckElapsed = (clock.now().milliseconds - startTime)
            lastCheckElapsed = (clock.now().milliseconds - startTime)
        }
    }

    /**
     * Does not move the state machine; callers run it inside a transition or after one.
     */
    fun release() {
        // Cancelling first stops coroutines launched from this scope, such as a pending load.
        scope.cancel()
        loadedAd?.let { loaded ->
            val loadable = loaded.waterfallResult.loadable()
            // Listeners are cleared before destroy so late adapter events do not reach this
            // controller.
            if (loadable is Rewardable) loadable.setRewardListener(null)
            if (loadable is Showable) loadable.setShowListener(null)
            loadable.setLoadListener(null)
            loadable.destroy()
            // The show job runs on the holder's own scope, not this one, so it needs its own
            // cancel.
            loaded.showJob?.cancel()
        }
        loadedAd = null
        screenshotDetector = null
    }

    fun destroy() {
        logCall { "Called ${adType.longName}#destroy()" }
        transition(AdStateEvent.Destroy) {
            // Null when nothing was loaded or it was already released; the Destroyed event then
            // has no load id.
            val loadResult = loadedAd?.waterfallResult?.loadResult()
            notifierService.record(
                notifierService.payloadFactory.build(),
                ViewerEvent.Type.Destroyed,
                notifierService.uuid,
                loadResult?.loadId
            )
            release()
        }
    }

    fun load(customProperties: CustomProperties) {
        logCall { "Called ${adType.longName}#load()" }
        transition(AdStateEvent.Load) {
            // The perceived load time is measured from here and becomes ShowSession.loadTime on
            // Fill.
            loadPerceivedStopWatch.startTime = loadPerceivedStopWatch.clock.now()
            notifierService.record(
                notifierService.payloadFactory.build(),
                ViewerEvent.Type.Loading,
                notifierService.uuid,
                null
            )
            loadTimings = LoadTimings()

            scope.launch {
                // Either toggle sends the load through the repository; otherwise the resolver
                // loads directly.
                val result = if (XMediatorToggles.isAdRepositoryNoBuffer || XMediatorToggles.adRepository_1_0) {
                    requestAd(customProperties)
                } else {
                    resolveShowableAd.resolve(customProperties, loadListener, loadTimings)
                }
                handleLoadResult(result)
            }
        }
    }

    private suspend fun requestAd(customProperties: CustomProperties): Either<LoadError2, LoadedAdHolder> {
        // Repositories are keyed by ad type alone, with null as the second key part.
        val repository = adRepositoryServiceFactory.repositoryFor(AdRepositoryKey.of(adType, null))
        val request = AdRequest2(
            PlacementKey(placementId),
            uuid,
            customProperties,
            UUID.randomUUID().toString(),
            loadListener,
            adType,
            null
        )
        // Stored before the load finishes, so a later refill can reuse it whatever the result.
        fillRequest = request
        val result = repository.load(request)
        // Only a LoadAbortMarker answer from the repository falls back to resolving the ad directly.
        if (result.toPair.first != LoadError2.LoadAbortMarker) return result
        return resolveShowableAd.resolve(customProperties, loadListener, loadTimings)
    }

    /**
     * Only NoFillFailure and RequestFailure among errors lead to a transition and a listener call;
     * any other error subtype does neither.
     */
    private fun handleLoadResult(result: Either<LoadError2, LoadedAdHolder>) {
        if (result is Either.Success) {
            val loaded = result.value
            adTypeLogger.log(Level.INFO, FillLogLambda(this, loaded))
            transition(AdStateEvent.Fill) {
                val loadResult = loaded.waterfallResult.loadResult()
                notifierService.record(
                    notifierService.payloadFactory.build(loadResult),
                    ViewerEvent.Type.AdReceivedFromBuffer,
                    uuid,
                    loadResult.loadId
                )
                val clock = adNotifierProvider.clock
                showSession = ShowSession(
                    loaded.waterfallResult,
                    adNotifierProvider.notifierService,
                    clock,
                    loadTimings
                ).apply {
                    // loadTime is measured from the start time set in load up to this Fill.
                    loadTime = loadPerceivedStopWatch.elapsed()
                    createdAt = clock.now()
                }
                loadedAd = loaded
                // The show callbacks are only stored on the holder here; show attaches them to the
                // adapter.
                loaded.showListener = AdapterShowCallbacks(loaded.waterfallResult)

                // A reward listener is set up only for rewarded ads; other types keep whatever the
                // holder already had.
                if (this@FullscreenAdController.adType == AdType.REWARDED) {
                    loadedAd?.rewardListener = RewardCallbacks()
                }

                loadListener?.onLoaded(loaded.waterfallResult.loadResult().toLoadResult())
            }
        } else if (result is Either.Error) {
            val error = result.error
            if (error is LoadError2.NoFillFailure) {
                val loadResult = error.loadResult
                adTypeLogger.log(Level.INFO, NoFillLogLambda(this, loadResult))
                transition(AdStateEvent.NoFill) {
                    loadListener?.onFailedToLoad(LoadError.NoFill, loadResult.toLoadResult())
                }
            } else if (error is LoadError2.RequestFailure) {
                val httpError = error.httpError
                adTypeLogger.log(Level.INFO, RequestFailedLogLambda(this, httpError))
                transition(AdStateEvent.RequestFailed) {
                    loadListener?.onFailedToLoad(LoadError.RequestFailed(httpError), null)
                }
            }
        }
    }

    /**
     * Runs only when the Show transition is allowed; otherwise a state handler reports the show
     * error.
     */
    fun show(
        activity: Activity,
        adSpace: String?,
    ) {
        logCall { "Called ${adType.longName}#show() with adSpace: $adSpace" }
        transition(AdStateEvent.Show) {
            this@FullscreenAdController.adSpace = adSpace
            showSession?.onShow(adSpace)

            // Start screenshot detection
            if (XMediatorToggles.isFullscreenScreenshotsReportEnabled) {
                adTypeLogger.log(Level.INFO, ScreenshotLogLambda)
                screenshotDetector = ScreenshotDetector(activity, AppVisibilityState())
            }

            val loaded = loadedAd
            // Ready requires a loaded ad whose loadable is Showable and reports isReady; a missing
            // ad or a non-Showable loadable counts as not ready.
            val ready = loaded != null && run {
                XMediatorLogger.info(Category("AdShowable"), ShowableLogMessage(ShowableLogLambda))
                (loaded.waterfallResult.loadable() as? Showable)?.isReady == true
            }

            if (ready) {
                loadedAd?.let { ad ->
                    XMediatorLogger.info(Category("AdShowable"), ShowableLogMessage(RewardableLogLambda))
                    // The show path uses loadableForShow, while release and dismiss clean up
                    // through loadable().
                    val loadable = ad.waterfallResult.loadableForShow()
                    if (loadable is RewardedAdapter) loadable.setRewardListener(ad.rewardListener)
                    if (loadable is Showable) {
                        loadable.setShowListener(ad.showListener)
                        // The job is kept on the holder so release can cancel a show still in
                        // progress.
                        ad.showJob = ad.scope.launch { loadable.show(activity, adSpace) }
                    }
                }
            } else {
                // This second transition starts from the state that Show just entered.
                transition(AdStateEvent.FailedToShow) {
                    showSession?.onFailedToShow(ShowError.NoLongerAvailable)
                    showListener?.onFailedToShow(ShowError.NoLongerAvailable)
                    release()
                }
            }
        }
    }

    // Moves the state machine on [event]; [action] runs only when the transition is allowed.
    private inline fun transition(event: AdStateEvent, action: () -> Unit) {
        val machine = stateMachine.machine
        val next = machine.state.next(event)
        if (next != null) {
            machine.state = next
            action()
        } else {
            // The state is left unchanged and the machine's handler reports the rejected event.
            machine.onInvalidTransition(machine.state, event)
        }
    }

    private fun notifyLoadErrorAlreadyUsed() {
        adTypeLogger.log(Level.ERROR, NotifyAlreadyUsedLog(this))
        loadListener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    private fun logCall(message: () -> String) {
        adTypeLogger.log(Level.INFO, message)
    }

    /**
     * Logs a warning and forwards the error to showListener; network details appear only when both
     * a waterfall and its network name are known.
     */
    private fun notifyShowError(
        showError: ShowError,
        waterfall: PhaseResult?
    ) {
        val networkName = waterfall?.adapterResult()?.adapter?.networkName
        // With load id L1 and network N this gives "(lid:L1) Network: N "; otherwise the text is
        // empty.
        val text = if (waterfall == null || networkName == null) "" else "(lid:${waterfall.loadId}) Network: $networkName "
        adTypeLogger.log(Level.WARN, ShowFailedLog(showError, this, text))
        showListener?.onFailedToShow(showError)
    }

    /**
     * Bridges one loaded waterfall's adapter events to the public listeners, the session and the
     * state machine.
     */
    private inner class AdapterShowCallbacks(private val waterfall: LoadedWaterfall) : AdapterShowListener {

        override fun onShowed() {
            logCall { "(lid:${waterfall.loadResult().loadId}) Received showListener#onShowed" }
            showListener?.onShowed()
            screenshotDetector?.start(
                waterfall.loadResult().placementId,
                adType,
                waterfall.loadResult()
            )
            // The per-network toggle picks one impression path: here when it is off, in
            // onNetworkImpression when it is on.
            if (!XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(waterfall.loadResult().getNetworkName())) {
                reportImpression(waterfall.loadResult(), null)
            }
        }

        override fun onDismissed() {
            logCall { "(lid:${waterfall.loadResult().loadId}) Received showListener#onDismissed" }
            // Closing is reported only if the Dismissed transition is allowed, with showDuration
            // set from showedAt when the session has one.
            transition(AdStateEvent.Dismissed) {
                showSession?.let { session ->
                    session.showedAt?.let { showedAt ->
                        session.showDuration = session.clock.now() - showedAt
                    }
                    session.notifierService.notifyClosed(
                        session.waterfall.loadResult().withImpressionInfo(session.impressionInfo),
                        session.timeToShow,
                        session.showDuration,
                        session.adSpace,
                        session.loadTime
                    )
                }
                showListener?.onDismissed()
                screenshotDetector?.stop()

                // Interstitials are released on dismiss; other types keep the adapter but detach
                // its load and show listeners.
                if (adType == AdType.INTERSTITIAL) {
                    release()
                } else {
                    loadedAd?.waterfallResult?.loadable()?.setLoadListener(null)
                    (loadedAd?.waterfallResult?.loadable() as? Showable)?.setShowListener(null)
                }

                // With refill on close enabled, the saved request is sent to fill again, moved to
                // this waterfall's placement.
                if (XMediatorToggles.adRepositoryFillOnCloseEnabled) {
                    fillRequest?.let { r ->
                        adRepositoryServiceFactory.repositoryFor(AdRepositoryKey.of(adType, null))
                            .fill(r.withPlacement(PlacementKey(waterfall.loadResult().placementId)))
                    }
                }
            }
        }

        override fun onClicked() {
            logCall { "(lid:${waterfall.loadResult().loadId}) Received showListener#onClicked" }
            showSession?.onClicked()
            showListener?.onClicked()
        }

        /**
         * Without impression info; reportImpression gets null info here.
         */
        override fun onNetworkImpression() {
            logCall(ImpressionLogLambda(this))
            val networkName = waterfall.loadResult().getNetworkName()
            if (XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(networkName)) {
                reportImpression(waterfall.loadResult(), null)
            }
        }

        override fun onNetworkImpression(info: AdapterImpressionInfo) {
            // Adapter info is passed on only when the eCPM override toggle is on; otherwise it
            // becomes null.
            val impressionInfo = info.takeIf { XMediatorToggles.impressionEcpmOverrideEnabled }
            logCall(ImpressionLogLambda(this))
            val networkName = waterfall.loadResult().getNetworkName()
            if (XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(networkName)) {
                reportImpression(
                    phaseResult = waterfall.loadResult(),
                    info = impressionInfo
                )
            }
        }

        override fun onFailedToShow(adapterShowError: AdapterShowError) {
            transition(AdStateEvent.FailedToShow) {
                // The mapping covers the one adapter error subtype, keeping its code and name.
                val showError = when (adapterShowError) {
                    is AdapterShowError.ShowFailed ->
                        ShowError.ShowFailed(adapterShowError.adapterCode, adapterShowError.errorName)
                }
                showSession?.onFailedToShow(showError)
                notifyShowError(showError, waterfall.loadResult())
                screenshotDetector?.stop()
                // Release runs after the listeners are notified, so the session still holds the
                // failed ad while reporting.
                release()

                // Repeats the repository refill done on dismiss, so a failed show also triggers a
                // new fill.
                if (XMediatorToggles.adRepositoryFillOnCloseEnabled) {
                    fillRequest?.let { r ->
                        adRepositoryServiceFactory.repositoryFor(AdRepositoryKey.of(adType, null))
                            .fill(r.withPlacement(PlacementKey(waterfall.loadResult().placementId)))
                    }
                }
            }
        }

        /**
         * The session records the impression first; the public listener is called only when
         * ImpressionData.from returns a value.
         */
        private fun reportImpression(
            phaseResult: PhaseResult,
            info: AdapterImpressionInfo?
        ) {
            showSession?.onImpression(info)
            val adDetails = phaseResult.withImpressionInfo(info)
            val loadResult = adDetails.toLoadResult()
            val impressionData = ImpressionData.from(
                loadResult,
                phaseResult.placementId,
                adSpace
            )
            if (impressionData != null) {
                showListener?.onImpression(impressionData)
            }
        }
    }

    /**
     * Set only for rewarded ads and attached to RewardedAdapter instances in show; it reports the
     * reward through the session and then notifies rewardListener.
     */
    private inner class RewardCallbacks : com.drabenex.xmediator.core.domain.rewarded.RewardListener {
        override fun onEarnReward() {
            logCall { "Received rewardListener#onEarnReward" }
            showSession?.let { session ->
                session.notifierService.notifyEarnedReward(
                    session.waterfall.loadResult().withImpressionInfo(session.impressionInfo),
                    session.timeToShow,
                    session.adSpace,
                    session.loadTime
                )
            }
            rewardListener?.onEarnedReward()
        }
    }
}
