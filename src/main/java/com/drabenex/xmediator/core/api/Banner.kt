/*
 * Drives one banner ad slot: create builds every collaborator from ServiceLocator, and load and
 * internalLoad move a state machine into Load and launch a coroutine. That coroutine gets a result
 * either from an ad repository or from bidding plus a waterfall. onWaterfallResult then turns the
 * result into an attached view, a no-fill or request-failure callback, and possibly a retry. When
 * an autorefresh timer exists, the attach step is stored as the timer's onTimedOut and runs only
 * once the timer has finished, so timers decide when a new result replaces the shown one. Internal
 * pause and resume stop and restart those timers, while app visibility separately pauses and
 * resumes the retry handler. Many branches depend on XMediatorToggles flags, chiefly the
 * delayed-consume flag that changes when onLoaded is reported and when timers are created, and all
 * coroutines share one scope that destroy cancels.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.app.Application
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.toPair
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.short
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerAd
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.AdRepositoryConfig
import com.weldedor.android.xmediator.core.internal.AdRepositoryFactory
import com.weldedor.android.xmediator.core.internal.AdRequest
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.ApplovinAdBidderFactory
import com.weldedor.android.xmediator.core.internal.BannerEmbeddableInflater
import com.weldedor.android.xmediator.core.internal.BannerLifecycleHandler
import com.weldedor.android.xmediator.core.internal.BannerSizeConfig
import com.weldedor.android.xmediator.core.internal.BannerState
import com.weldedor.android.xmediator.core.internal.BidsProvider
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.EmbeddableInflater
import com.weldedor.android.xmediator.core.internal.ImpressionTracker
import com.weldedor.android.xmediator.core.internal.ImpressionTrackerFactory
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.LoadFailure.LoadAbortMarker
import com.weldedor.android.xmediator.core.internal.LoadFailure.NoFillFailure
import com.weldedor.android.xmediator.core.internal.LoadFailure.RequestFailure
import com.weldedor.android.xmediator.core.internal.LoadStopWatch
import com.weldedor.android.xmediator.core.internal.LoadedWaterfall
import com.weldedor.android.xmediator.core.internal.PlacementKey
import com.weldedor.android.xmediator.core.internal.RefreshPolicy
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.RefreshTimerLog
import com.weldedor.android.xmediator.core.internal.RefreshTimerPausedLog
import com.weldedor.android.xmediator.core.internal.RetryDefaults
import com.weldedor.android.xmediator.core.internal.RetryHandler
import com.weldedor.android.xmediator.core.internal.RetryHandlerLog
import com.weldedor.android.xmediator.core.internal.RetryLoadConfiguration
import com.weldedor.android.xmediator.core.internal.RetryPausedLog
import com.weldedor.android.xmediator.core.internal.RetryResumedLog
import com.weldedor.android.xmediator.core.internal.ServiceLocator
import com.weldedor.android.xmediator.core.internal.StateMachine
import com.weldedor.android.xmediator.core.internal.StateTransitioner
import com.weldedor.android.xmediator.core.internal.ViewerEventRecorder
import com.weldedor.android.xmediator.core.internal.WaterfallLoader
import com.weldedor.android.xmediator.core.internal.toLoadResult
import com.weldedor.android.xmediator.core.internal.toPrebidding
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * All collaborators are injected here; several have defaults, and the create factory passes
 * explicit instances for each of them.
 */
class Banner(
    placementId: String,
    uuid: String,
    embeddableInflater: EmbeddableInflater,
    resolveWaterfall: WaterfallLoader,
    autoRefreshTime: RefreshPolicy,
    bannerLifecycleHandler: BannerLifecycleHandler,
    coroutineDispatchers: CoroutineDispatchers,
    getBidsDefault: BidsProvider,
    retryLoadConfiguration: RetryLoadConfiguration,
    appVisibilityState: AppVisibilityState = AppVisibilityState(),
    adNotifierProvider: AdNotifierProvider,
    adTypeLogger: AdTypeLogger,
    autoRefreshTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    autoLoadTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    impressionTrackerFactory: ImpressionTrackerFactory = ImpressionTracker(),
    notifierService: ViewerEventRecorder,
    adRepositoryServiceFactory: AdRepositoryFactory,
    bannerSize: Size = Size.Phone,
    loadPerceivedStopWatch: LoadStopWatch = LoadStopWatch()
) {

    /**
     * Each constructor parameter is copied into a private field, and Kotlin runs property
     * initializers and init blocks in declaration order, so these fields must stay above
     * stateMachine, scope, retryHandler and init, which read them.
     */
    private val placementId: String = placementId
    private val uuid: String = uuid
    private val embeddableInflater: EmbeddableInflater = embeddableInflater
    private val resolveWaterfall: WaterfallLoader = resolveWaterfall
    private val bannerLifecycleHandler = bannerLifecycleHandler
    private val coroutineDispatchers: CoroutineDispatchers = coroutineDispatchers
    private val getBidsDefault = getBidsDefault
    private val retryLoadConfiguration: RetryLoadConfiguration = retryLoadConfiguration
    private val appVisibilityState: AppVisibilityState = appVisibilityState
    private val adNotifierProvider = adNotifierProvider
    private val adTypeLogger = adTypeLogger
    private val autoRefreshTimerFactory = autoRefreshTimerFactory
    private val autoLoadTimerFactory = autoLoadTimerFactory
    private val impressionTrackerFactory = impressionTrackerFactory
    private val notifierService = notifierService
    private val adRepositoryServiceFactory = adRepositoryServiceFactory
    private val bannerSize = bannerSize
    private val loadPerceivedStopWatch = loadPerceivedStopWatch

    companion object {

        /**
         * Throws IllegalStateException unless ServiceLocator is initialized. It builds one short
         * id per banner and passes it to the logger, viewer recorder, waterfall loader and bids
         * provider, so all of them carry the same id. The activity reaches the loader and the bids
         * provider only through a WeakReference.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            activity: Activity, placementId: String, size: Size, test: Boolean = false, verbose: Boolean = false
        ): Banner {
            if (!ServiceLocator.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            } else {
                // The safe cast turns any application context that is not an Application into the
                // error thrown below.
                val applicationContext = activity.applicationContext as? Application
                if (applicationContext == null) {
                    throw IllegalStateException("XMediator Banner context must be an Activity or Application!")
                } else {
                    val activityReference = WeakReference(activity)

                    val uuid = UUID.randomUUID().short()
                    val adTypeLogger = AdTypeLogger(AdType.BANNER.longName, uuid)

                    val notifierService = ServiceLocator.createViewerEventRecorder(placementId, AdType.BANNER, uuid)

                    // With the toggle on, retries are off entirely: scheduleRetry acts only on the
                    // Exponential variant, so Disabled schedules nothing.
                    val retryLoadConfiguration =
                        if (XMediatorToggles.bannerExponentialBackoffDisabled) RetryLoadConfiguration.Disabled else RetryDefaults.exponentialBackoff
                    // The inflater gets the application context, not the activity, together with
                    // the chosen size.
                    val embeddableInflater = BannerEmbeddableInflater(activity.applicationContext, size)
                    val resolveWaterfall = ServiceLocator.createWaterfallLoader(
                        placementId, AdType.BANNER, uuid, test, verbose, activityReference, size, notifierService
                    )
                    val appVisibilityState = AppVisibilityState()
                    val bannerLifeCycleHandler = BannerLifecycleHandler(appVisibilityState)
                    val coroutineDispatchers = ServiceLocator.coroutineDispatchers
                    // The bidder is sized with the real banner size only when the app-bidder size
                    // toggle is on; otherwise it always bids as Phone (320x50), even for a Tablet
                    // or Mrec banner.
                    val bidsProvider = ServiceLocator.createBidsProvider(
                        placementId,
                        BannerSizeConfig(
                            when {
                                XMediatorToggles.bannerAppBidderSizeEnabled -> size
                                else -> Size.Phone
                            }
                        ),
                        ApplovinAdBidderFactory(),
                        applicationContext,
                        activityReference,
                        uuid,
                    )
                    val adNotifierProvider = AdNotifierProvider(
                        notifierService,
                        ServiceLocator.notifierDependencies(),
                    )
                    // The policy passed in is Disabled; timed refresh instead comes from each load
                    // result's settings in processAutoRefresh.
                    val autoRefresh = RefreshPolicy.Disabled
                    val adRepositoryServiceFactory: AdRepositoryFactory =
                        ServiceLocator.adRepositoryFactory
                    return Banner(
                        placementId = placementId,
                        uuid = uuid,
                        embeddableInflater = embeddableInflater,
                        resolveWaterfall = resolveWaterfall,
                        autoRefreshTime = autoRefresh,
                        bannerLifecycleHandler = bannerLifeCycleHandler,
                        coroutineDispatchers = coroutineDispatchers,
                        getBidsDefault = bidsProvider,
                        retryLoadConfiguration = retryLoadConfiguration,
                        appVisibilityState = appVisibilityState,
                        adNotifierProvider = adNotifierProvider,
                        adTypeLogger = adTypeLogger,
                        autoRefreshTimerFactory = DefaultRefreshTimerFactory(),
                        autoLoadTimerFactory = DefaultRefreshTimerFactory(),
                        impressionTrackerFactory = ImpressionTracker(),
                        notifierService = notifierService,
                        adRepositoryServiceFactory = adRepositoryServiceFactory,
                        bannerSize = size,
                        loadPerceivedStopWatch = LoadStopWatch()
                    )
                }
            }
        }

    }

    /**
     * The lambda reports LoadError.AlreadyUsed to the current listener whenever the state machine
     * invokes it.
     */
    private val stateMachine = StateMachine { notifyLoadErrorAlreadyUsed() }
    /**
     * Because the scope uses a SupervisorJob, a failing child coroutine does not cancel its
     * siblings (the load job, the visibility collector and the lifecycle binding), while destroy
     * cancels them all at once.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + this.coroutineDispatchers.scopeContext())
    /**
     * The ad currently attached. Each fill destroys and replaces it, and destroy clears it.
     */
    private var bannerAd: BannerAd? = null
    private var listener: Listener? = null
    private var customProperties: CustomProperties = CustomProperties()
    private var adSpace: String? = null
    /**
     * True between resume and pause; load uses it to decide whether the forced timer ending runs
     * now or waits in resumeCallback.
     */
    private var isResumed: Boolean = false
    /**
     * Only one load runs at a time, because internalLoad cancels this job before launching a new
     * one.
     */
    private var loadJob: Job? = null
    /**
     * Cleared only in attachBannerAd under the delayed-consume toggle. It decides whether
     * onWaterfallResult or attachBannerAd sends onLoaded, and whether load forces the autorefresh
     * timer.
     */
    private var isFirstLoad = true
    /**
     * Retries run with the banner scope's context and are paused or resumed by
     * setRetryTimerBehaviourForAppVisibility.
     */
    private val retryHandler = RetryHandler(
        SupervisorJob() + scope.coroutineContext,
        "Retry",
        uuid,
    )

    /**
     * autorefreshTimer gates when a loaded result replaces the shown ad. autoloadTimer, when it
     * times out, stops the autorefresh timer. Both are recreated on every fill with a Timed
     * policy.
     */
    private var autorefreshTimer: RefreshTimer? = null
    private var autoloadTimer: RefreshTimer? = null
    /**
     * Null means the next retry waits the configured initial delay. Each fired retry stores a
     * grown delay here, and any load with retry false resets it to null.
     */
    private var retryDelay: Int? = null
    /**
     * Holds the load-forcing action built by load while the banner is not resumed. resume runs it
     * once and then clears it.
     */
    private var resumeCallback: (() -> Unit)? = null

    internal val currentState: StateTransitioner.Transition<BannerState>
        get() = this.stateMachine.transitioner.currentState

    /**
     * The visibility collector and the lifecycle binding are launched on the scope first, then the
     * created event is recorded. Last, a first autorefresh timer is set, but only under the
     * delayed-consume toggle and only when a viewable exists.
     */
    init {
        this.setRetryTimerBehaviourForAppVisibility()
        log(Level.INFO) { "Banner created for waterfall: $placementId" }

        scope.launch {
            bannerLifecycleHandler.bind(this@Banner)
        }
        notifierService.notifyCreated()
        setAutorefreshTimer()
    }

    /**
     * The show callbacks and onNetworkImpression default to no-ops, so an implementer only has to
     * override what it uses.
     */
    interface Listener : LoadListener, ShowListener {
        override fun onShowed() = Unit
        override fun onFailedToShow(showError: ShowError) = Unit
        override fun onDismissed() = Unit

        /**
         * Banner impression tracking callback.
         * */
        fun onNetworkImpression(loadResult: LoadResult) = Unit
    }

    /**
     * The private constructor limits sizes to these three objects. The chosen size reaches the
     * inflater, the bidder config and the ad repository request.
     */
    abstract class Size private constructor(val width: Int, val height: Int) {
        object Phone : Size(320, 50)
        object Tablet : Size(728, 90)
        object Mrec : Size(300, 250)
    }

    /**
     * Always passes empty custom properties, which replaces any properties stored by an earlier
     * load(customProperties).
     */
    fun load() = load(customProperties = CustomProperties())

    /**
     * With the force-autorefresh toggle on, a manual load first ends the current autorefresh timer
     * so the new result can be attached without waiting. Under delayed consume this is skipped for
     * the first load. If the banner is paused, the forcing waits in resumeCallback until the next
     * resume.
     */
    fun load(customProperties: CustomProperties) {
        if (XMediatorToggles.isBannerManualLoadForceAutorefreshEnabled) {
            if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
                log(Level.DEBUG) { "load() with ${isFirstLoad}" }
                if (!isFirstLoad) {
                    resumeCallback = forceLoadOnResume()
                    if (isResumed) {
                        resumeCallback?.invoke()
                        resumeCallback = null
                    }
                }
            } else {
                resumeCallback = forceLoadOnResume()
                if (isResumed) {
                    resumeCallback?.invoke()
                    resumeCallback = null
                }
            }
        }
        // When the forcing ran just above, the timer is already marked finished by the time this
        // load's result arrives, so onWaterfallResult attaches the result at once.
        internalLoad(
            retry = false,
            customProperties = customProperties,
            manualLoad = true
        )
    }

    /**
     * Builds the action without running it. The action marks the autorefresh timer finished, runs
     * any result callback waiting in its onTimedOut, then stops it. The autorefreshTimer field is
     * read when the action runs, not when it is built.
     */
    private fun forceLoadOnResume(): () -> Unit = {
        autorefreshTimer?.apply {
            taskFinished = true
            onTimedOut?.invoke()
            stop()
        }
    }

    /**
     * Teardown runs only if the state machine accepts Destroy; otherwise the transitioner handles
     * the rejection. Cancelling the scope first stops the load job and the flow collectors before
     * the inflater, the timers and the attached ad are torn down.
     */
    fun destroy() {
        log(Level.INFO) { "destroy" }
        transitionTo(BannerState.Destroy) {
            scope.cancel()
            embeddableInflater.destroy()
            retryHandler.stop()
            autorefreshTimer?.stop()
            autoloadTimer?.stop()
            notifierService.record(
                notifierService.payloadFactory.build(),
                ViewerEvent.Type.Destroyed,
                notifierService.instanceId,
                null
            )
            bannerAd?.destroy()
            bannerAd = null
        }
    }

    /**
     * Marks both timers not running and cancels their jobs without calling stop, and resume then
     * calls resume on each of them. Retries are not touched here; app visibility pauses them.
     */
    internal fun pause() {
        log(Level.INFO) { "pause" }
        isResumed = false
        autoloadTimer?.let { timer ->
            XMediatorLogger.debug(Category.banner, RefreshTimerLog(timer, RefreshTimerPausedLog(timer)))
            timer.running = false
            timer.job?.cancel()
        }
        autorefreshTimer?.let { timer ->
            XMediatorLogger.debug(Category.banner, RefreshTimerLog(timer, RefreshTimerPausedLog(timer)))
            timer.running = false
            timer.job?.cancel()
        }
    }

    /**
     * Runs any load-forcing deferred while paused before resuming the timers, so a forced
     * autorefresh timer is already marked finished when it resumes.
     */
    internal fun resume() {
        log(Level.INFO) { "resume" }
        isResumed = true
        resumeCallback?.invoke()
        resumeCallback = null
        autoloadTimer?.resume()
        autorefreshTimer?.resume()
    }

    fun getAdSpace() = adSpace

    /**
     * Updates the attached ad right away and stores the value for later loads. There it is added
     * to the custom properties as app_ad_space when the adapters toggle is on.
     */
    fun setAdSpace(adSpace: String?) {
        bannerAd?.adSpace = adSpace
        this.adSpace = adSpace
    }

    internal fun getBannerAd() = bannerAd

    internal fun setBannerAd(bannerAd: BannerAd?) {
        this.bannerAd = bannerAd
    }

    fun getListener() = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getPlacementId() = placementId

    internal fun getUuid() = uuid

    /**
     * Throws once the inflater returns no view, and the message treats that as the destroyed case.
     */
    fun getView(): View = embeddableInflater.getView() ?: throw IllegalStateException(
        "Failed to get Banner view. Banner is already destroyed."
    )

    internal fun getViewable() = embeddableInflater.getViewable()

    /**
     * Replaces the attached BannerAd with shouldRefreshView true and no perceived load time. It
     * inflates no new view and makes no state transition.
     */
    internal fun refreshBannerByNetwork(adapter: BannerAdapter, loadResult: InternalLoadResult) =
        attachBannerAd(adapter, loadResult, shouldRefreshView = true, onAttached = null)

    private fun log(level: Level, message: () -> String) {
        adTypeLogger.log(level, message)
    }

    /**
     * Moves the state machine with [state] and runs [onTransition] when the transition is allowed;
     * otherwise the rejected transition is handed back to the transitioner.
     * */
    private inline fun transitionTo(state: BannerState, onTransition: () -> Unit) {
        val transitioner = stateMachine.transitioner
        // next is null when the current state does not allow a move to state; the body is then
        // skipped and the rejection is passed to the transitioner.
        val next = transitioner.currentState.next(state)
        if (next != null) {
            transitioner.currentState = next
            onTransition()
        } else {
            transitioner.rejectTransition(transitioner.currentState, state)
        }
    }

    /**
     * The load result is null because no load ran.
     */
    private fun notifyLoadErrorAlreadyUsed() {
        log(Level.WARN) { "Banner already used" }
        listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    /**
     * Sets the autorefresh timer for the first autorefresh
     * */
    private fun setAutorefreshTimer() {
        if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
            // Without a viewable there is no being-shown flow to watch, so no first timer is set
            // and the first result is attached as soon as it arrives.
            if (getViewable() != null) {
                log(Level.DEBUG) { "setFirstAutorefresh" }
                autorefreshTimer = autoRefreshTimerFactory.create(
                    SupervisorJob() + coroutineDispatchers.timerContext,
                    "FirstAutorefresh",
                    uuid,
                    getViewable()!!.getBeingShownFlow()
                )
                // The first timer gets an interval of 1. The first result is held in its
                // onTimedOut until it finishes or until load forces it.
                autorefreshTimer?.start(1)
            }
        }
    }

    /**
     * Pauses pending retries while the app is in background and resumes them in foreground.
     * */
    private fun setRetryTimerBehaviourForAppVisibility() {
        // Collected on the banner scope, so collection ends on destroy. Background marks the
        // handler not running and cancels its job. Foreground reschedules the pending action with
        // the stored delay only when no job is active, so a retry that is still waiting is not
        // scheduled twice.
        appVisibilityState.visibilityFlow.onEach { visibility ->
            when (visibility) {
                AppVisibility.Background -> {
                    XMediatorLogger.debug(Category.banner, RetryHandlerLog(retryHandler, RetryPausedLog(retryHandler)))
                    retryHandler.running = false
                    retryHandler.job?.cancel()
                }

                AppVisibility.Foreground -> {
                    XMediatorLogger.debug(Category.banner, RetryHandlerLog(retryHandler, RetryResumedLog(retryHandler)))
                    retryHandler.running = true
                    val job = retryHandler.job
                    if (job == null || !job.isActive) {
                        retryHandler.pendingAction?.let { action ->
                            retryHandler.schedule(retryHandler.delay.get(), action)
                        }
                    }
                }

                else -> Unit
            }
        }.launchIn(scope)
    }

    /**
     * Does nothing unless the configuration is Exponential. The wait used now is retryDelay, or
     * the initial delay when that is null; the grown delay is stored only when the retry fires.
     * Example with initialDelay 10, multiplier 2.0 and maxDelay 60: the waits are 10, 20, 40, 60,
     * 60, and a manual load restarts the sequence at 10.
     */
    private fun scheduleRetry() {
        if (retryLoadConfiguration is RetryLoadConfiguration.Exponential) {
            val currentDelay = retryDelay ?: retryLoadConfiguration.initialDelay

            // The retry reuses the last stored custom properties, and passing retry true keeps the
            // grown retryDelay.
            val action: () -> Unit = {
                retryDelay = min(
                    (currentDelay * (retryLoadConfiguration as RetryLoadConfiguration.Exponential).multiplier).toInt(),
                    (retryLoadConfiguration as RetryLoadConfiguration.Exponential).maxDelay
                )
                internalLoad(customProperties = customProperties, retry = true, manualLoad = false)
            }

            // Scheduling goes through retryHandler, so a retry set while in background waits until
            // Foreground reschedules it.
            retryHandler.schedule(currentDelay, action)
        }
    }

    /**
     * The listener hears of the failure only if the state machine accepts RequestFailed; the
     * caller schedules a retry either way.
     */
    private fun notifyRequestFailed(failure: RequestFailure) {
        log(Level.INFO) { "Banner Request Failed - Http error: ${failure.httpError.message}" }
        transitionTo(BannerState.RequestFailed) {
            listener?.onFailedToLoad(LoadError.RequestFailed(failure.httpError), null)
        }
    }

    /**
     * Starts the ad load waterfall, considering if the Ad waterfall is being launch manually or automatically.
     *
     * @param retry If the load was fired by a retry; if false, resets the retry delay
     * @param customProperties Custom properties for ad load
     * @param manualLoad If the ad is being launch manually or automatically
     * */
    private fun internalLoad(retry: Boolean, customProperties: CustomProperties, manualLoad: Boolean) {
        log(Level.INFO) { "load ${if (manualLoad) "manually" else "automatically"}${if (retry) " (retry fired)" else ""}" }

        // All of this, including cancelling the previous load, happens only if Load is accepted. A
        // rejected load leaves the running job and the timers as they are.
        transitionTo(BannerState.Load) {
            // Perceived load time is measured from here to the moment the result reaches
            // onWaterfallResult.
            loadPerceivedStopWatch.startTime = loadPerceivedStopWatch.timeProvider.now()
            loadJob?.cancel()
            retryHandler.stop()
            autoloadTimer?.stop()
            if (!retry) retryDelay = null
            this.customProperties = customProperties
            val currentAdSpace = adSpace
            val adjustedCustomProperties =
                if (XMediatorToggles.adaptersAdSpaceEnabled && currentAdSpace != null)
                    // Example: properties {a=1} with ad space "home" become {a=1,
                    // app_ad_space=home} for this request only. The stored customProperties keep
                    // no ad space, so a retry adds the ad space that is current at that time.
                    customProperties.copy(customProperties.getAll() + ("app_ad_space" to currentAdSpace))
                else
                    customProperties
            loadJob = scope.launch {
                // One id per load is recorded with the Loading event and passed to the resolver.
                // When the toggle is off it is null, and the repository path makes up its own id
                // for the request.
                val clientLifecycleId = if (XMediatorToggles.useClientLifecycleId)
                    UUID.randomUUID().toString() else null

                notifierService.record(
                    notifierService.payloadFactory.build(),
                    ViewerEvent.Type.Loading,
                    notifierService.instanceId,
                    clientLifecycleId
                )
                // The repository path is taken only when its banner toggle is on together with
                // either the no-buffer toggle or the 1.0 toggle.
                val result = if (
                    XMediatorToggles.adRepositoryBannerEnabled
                    &&
                    (
                        XMediatorToggles.isAdRepositoryNoBuffer
                            || XMediatorToggles.adRepository_1_0
                        )) {
                    // Use AdRepository
                    resolveAdRepo(adjustedCustomProperties, clientLifecycleId)
                } else {
                    // Use Waterfall as always
                    legacyResolveWaterfall(adjustedCustomProperties, clientLifecycleId)
                }
                onWaterfallResult(
                    waterfallResult = result,
                )
            }
        }
    }

    /**
     * A result whose pair's first element is LoadAbortMarker falls back to bidding plus the
     * waterfall, with the same properties and id; every other result is returned as it is.
     */
    private suspend fun resolveAdRepo(
        customProperties: CustomProperties,
        clientLifecycleId: String?,
    ): Either<*, *> {
        val repo = adRepositoryServiceFactory.create(
            AdRepositoryConfig.Sized(bannerSize)
        )
        // Without a client lifecycle id, the request gets a fresh random id that is not recorded
        // with the Loading event.
        val request = AdRequest(
            PlacementKey(placementId),
            uuid,
            customProperties,
            clientLifecycleId ?: UUID.randomUUID().toString(),
            listener,
            AdType.BANNER,
            bannerSize,
        )

        val result = repo.load(request)
        return when (result.toPair.first) {
            LoadAbortMarker -> legacyResolveWaterfall(customProperties, clientLifecycleId)
            else -> result
        }
    }

    private suspend fun legacyResolveWaterfall(
        customProperties: CustomProperties,
        clientLifecycleId: String?,
    ): Either<*, *> {
        // Bidding runs on the bidding dispatcher, and the listener gets the prebidding summary
        // before the waterfall resolves with these bids.
        val bids = withContext(coroutineDispatchers.biddingContext) {
            getBidsDefault.bid()
        }
        listener?.onPrebiddingFinished(bids.toPrebidding())
        return resolveWaterfall.resolve(clientLifecycleId, bids, customProperties)
    }

    /**
     * A success is cast to LoadedWaterfall and turned into an attach callback. If an autorefresh
     * timer exists and has not finished, the callback waits as that timer's onTimedOut. NoFill and
     * RequestFailure errors notify the listener and then schedule a retry, while any other value
     * returns without a retry.
     */
    private fun onWaterfallResult(waterfallResult: Either<*, *>) {
        if (waterfallResult is Either.Success) {
            if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
                val loadedWaterfall = waterfallResult.value as LoadedWaterfall
                val loadResult = loadedWaterfall.loadResult()
                // Under delayed consume, onLoaded fires here only for the first load, before its
                // view is attached; later loads send it from attachBannerAd after attaching.
                if (isFirstLoad) {
                    log(Level.DEBUG) { "isFirstLoad -> notifying OnLoaded" }
                    listener?.onLoaded(loadResult.toLoadResult())
                }
                // Measured now, when the result arrives, not when a timer later lets the callback
                // run.
                val perceivedLoadTime = loadPerceivedStopWatch.elapsed()
                // The adapter and its view are read only when the callback runs, so a null view
                // found after a timer wait still takes the failure and retry path.
                val callback: () -> Unit = {
                    val adapter = getBannerAdapter(loadedWaterfall)
                    val view = adapter.getView()
                    if (view != null) {
                        transitionTo(BannerState.Fill) {
                            log(Level.INFO) { "(lid:${loadResult.lid}) ${String.format(Locale.ENGLISH, "Banner Loaded - Network: %s", getNetworkName(loadResult))}" }
                            log(Level.DEBUG) { String.format(Locale.ENGLISH, "Banner Loaded - Result: %s", loadResult.toString()) }
                            processWaterfallLoad(
                                loadResult = loadResult,
                                adapter = adapter,
                                view = view,
                                perceivedLoadTime = perceivedLoadTime,
                            )
                            processAutoRefresh(loadResult)
                        }
                    } else {
                        log(Level.ERROR) { "Banner No View - Result: $adapter" }
                        // A missing view counts as a request failure with reason null_view and is
                        // followed by a retry.
                        notifyRequestFailed(RequestFailure(HttpError.Unexpected("null_view")))
                        scheduleRetry()
                    }
                }
                val timer = autorefreshTimer
                if (timer == null) {
                    callback()
                } else {
                    log(Level.DEBUG) { "calling autorefreshTimer.subscribe " }
                    // If the timer has already finished, the callback runs now. It is also stored
                    // as onTimedOut, which the timer and forceLoadOnResume invoke.
                    if (timer.taskFinished) callback()
                    timer.onTimedOut = callback
                }
            } else {
                // On this path the adapter and view are checked at once, so a null view fails
                // without waiting on the timer; only the attach step waits.
                val loadedWaterfall = waterfallResult.value as LoadedWaterfall
                val adapter = getBannerAdapter(loadedWaterfall)
                val view = adapter.getView()
                if (view != null) {
                    val loadResult = loadedWaterfall.loadResult()
                    log(Level.INFO) { "(lid:${loadResult.lid}) ${String.format(Locale.ENGLISH, "Banner Loaded - Network: %s", getNetworkName(loadResult))}" }
                    log(Level.DEBUG) { String.format(Locale.ENGLISH, "Banner Loaded - Result: %s", loadResult.toString()) }
                    val perceivedLoadTime = loadPerceivedStopWatch.elapsed()
                    val callback: () -> Unit = {
                        transitionTo(BannerState.Fill) {
                            log(Level.INFO) { "(lid:${loadResult.lid}) Refresh banner view" }
                            processWaterfallLoad(
                                loadResult = loadResult,
                                adapter = adapter,
                                view = view,
                                perceivedLoadTime = perceivedLoadTime,
                            )
                            processAutoRefresh(loadResult)
                        }
                    }
                    val timer = autorefreshTimer
                    if (timer == null) {
                        callback.invoke()
                    } else {
                        if (timer.taskFinished) callback()
                        timer.onTimedOut = callback
                    }
                } else {
                    log(Level.ERROR) { "Banner No View - Result: $adapter" }
                    notifyRequestFailed(RequestFailure(HttpError.Unexpected("null_view")))
                    scheduleRetry()
                }
            }
        } else {
            // Any value that is not Either.Error gives a null error and falls into the else
            // branch, which returns without a retry.
            when (val error = (waterfallResult as? Either.Error)?.error) {
                is NoFillFailure -> {
                    log(Level.INFO) { "Banner No Fill" }
                    log(Level.DEBUG) {
                        "Banner No Fill - Result: ${error.loadResult}"
                    }

                    transitionTo(BannerState.NoFill) {
                        listener?.onFailedToLoad(LoadError.NoFill, error.loadResult.toLoadResult())
                    }
                }

                is RequestFailure -> notifyRequestFailed(error)

                else -> return
            }
            // Reached after both no fill and request failure.
            scheduleRetry()
        }
    }

    /**
     * Destroys the previous BannerAd, builds a new one over the current viewable, runs onAttached,
     * then starts the new ad with the perceived load time. Under delayed consume the first attach
     * only clears isFirstLoad, because onWaterfallResult already sent onLoaded for it; later
     * attaches send onLoaded here.
     */
    private fun attachBannerAd(
        adapter: BannerAdapter,
        loadResult: InternalLoadResult,
        perceivedLoadTime: Long? = null,
        shouldRefreshView: Boolean = false,
        onAttached: (() -> Unit)?
    ) {
        bannerAd?.destroy(shouldRefreshView)
        bannerAd = BannerAd(
            this,
            adapter,
            getViewable(),
            loadResult,
            adTypeLogger,
            adNotifierProvider,
            notifierService,
            impressionTrackerFactory
        )
        onAttached?.invoke()
        if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
            log(Level.DEBUG) { "Banner notifyOnLoaded" }
            if (!isFirstLoad) {
                log(Level.DEBUG) { "notifying OnLoaded" }
                listener?.onLoaded(loadResult.toLoadResult())
            } else {
                log(Level.DEBUG) { "setting isFirstLoad false" }
                isFirstLoad = false
            }
        }
        bannerAd?.start(perceivedLoadTime)
    }

    /**
     * Inflating the network view is the onAttached step, so it runs after the new BannerAd is
     * built and before it starts.
     */
    private fun processWaterfallLoad(
        loadResult: InternalLoadResult,
        adapter: BannerAdapter,
        view: View,
        perceivedLoadTime: Long
    ) = attachBannerAd(adapter, loadResult, perceivedLoadTime) { embeddableInflater.inflate(view) }

    /**
     * Chooses the next refresh mode from the loaded result. When the network's own autorefresh is
     * enabled, or the policy is Disabled, the autorefresh timer is dropped (only under delayed
     * consume), so the next result attaches at once. For a Timed policy, fresh autoload and
     * autorefresh timers are created with the policy's intervals.
     */
    private fun processAutoRefresh(loadResult: InternalLoadResult) {
        val isSdkAutorefreshEnabled =
            XMediatorToggles.autorefreshNetworkSdkEnabled(getNetworkName(loadResult))
        val refreshPolicy = loadResult.settings.refreshPolicy
        if (isSdkAutorefreshEnabled) {
            if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
                log(Level.DEBUG) { "cleanAutorefreshTimer" }
                autorefreshTimer.cleanAutorefreshTimer()
            }
        } else if (refreshPolicy is RefreshPolicy.Timed) {
            // Both intervals come from this result's settings, so each fill can change them.
            val autorefreshInterval: Long = refreshPolicy.autorefreshTime.toLong()
            val autoloadInterval: Long = refreshPolicy.autoloadTime.toLong()

            // When the autoload timer times out it stops the autorefresh timer. internalLoad stops
            // the autoload timer at the start of the next load.
            autoloadTimer = autoLoadTimerFactory.create(
                SupervisorJob() + coroutineDispatchers.timerContext,
                "NewAutoload",
                uuid,
                getViewable()!!.getBeingShownFlow()
            )
            autoloadTimer?.let { timer ->
                val callback: () -> Unit = { autorefreshTimer?.stop() }
                if (timer.taskFinished) callback()
                timer.onTimedOut = callback
            }
            autoloadTimer?.start(autoloadInterval)

            // The old autorefresh timer is stopped before it is replaced. onWaterfallResult later
            // overwrites the new timer's onTimedOut with its attach callback, so the next result
            // waits for this timer.
            autorefreshTimer?.stop()
            autorefreshTimer = autoRefreshTimerFactory.create(
                SupervisorJob() + coroutineDispatchers.timerContext,
                "NewAutorefresh",
                uuid,
                getViewable()!!.getBeingShownFlow()
            )
            autorefreshTimer?.let { timer ->
                val callback: () -> Unit = { autorefreshTimer?.stop() }
                if (timer.taskFinished) callback()
                timer.onTimedOut = callback
            }
            autorefreshTimer?.start(autorefreshInterval)
        } else if (refreshPolicy is RefreshPolicy.Disabled) {
            if (XMediatorToggles.isAdRepositoryDelayBannerConsume) {
                log(Level.DEBUG) { "cleanAutorefreshTimer" }
                autorefreshTimer.cleanAutorefreshTimer()
            }
        }
    }

    /**
     * The receiver is not read: the call clears the banner's autorefreshTimer field, and with no
     * timer onWaterfallResult attaches the next result immediately.
     */
    private fun RefreshTimer?.cleanAutorefreshTimer() {
        autorefreshTimer = null
    }

    /**
     * The repository modes take the adapter from repositoryAdapter and the others from adapter.
     * The cast throws ClassCastException if the adapter is not a BannerAdapter.
     */
    private fun getBannerAdapter(loadedWaterfall: LoadedWaterfall): BannerAdapter =
        if (XMediatorToggles.isAdRepositoryNoBuffer || XMediatorToggles.adRepository_1_0) {
            log(Level.DEBUG) {
                "getBannerAdapter"
            }
            loadedWaterfall.repositoryAdapter() as BannerAdapter
        } else
            loadedWaterfall.adapter() as BannerAdapter

}
