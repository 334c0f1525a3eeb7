/*
 * Loads ads for one placement by fetching a waterfall configuration on the IO dispatcher and then
 * resolving instances through an InstanceResolver. The phases are an optional
 * fast-first-impression (FFI) phase, a basic phase and an optional postbid phase. Each phase
 * outcome is wrapped by buildResult into an InternalLoadResult carrying logs, params and stats,
 * reported through the load-result notifier, and returned as a WaterfallResultProvider or a
 * LoadFailure. When work continues after a provider is returned (loaded FFI or background
 * postbid), the job is kept in loadJob and the provider in waterfallResult, so cancel() and the
 * background task can update the provider already handed out. The loader attaches itself to the
 * listener only while loadPlacement runs, so memory callbacks can make the current resolver skip
 * its waterfall.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.getValue
import com.drabenex.xmediator.core.domain.core.isSuccess
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the waterfall loader, as a memory listener for the attached WaterfallListener, and as
 * the LoadHandle given to providers that may still change after being returned.
 */
internal class PlacementWaterfallLoader(
    private val placementId: String,
    private val waterfallRequestFactory: WaterfallRequestFactory,
    private val repository: AdRepository,
    private val dispatchers: CoroutineDispatchers,
    private val timeProvider: Clock,
    statsRepository: DefaultStatsRepository,
    private val uuid: String,
    loadResultNotifier: DefaultLoadResultNotifier,
    private val confidenceTimeoutEnabled: Boolean,
    private val adType: AdType,
    private val notifierEcpmService: NotifiedEcpmService,
    private val toggles: XMediatorToggles,
    private val instanceResolverFactory: InstanceResolverFactory,
    private val adCacheService: AdCacheService,
    instanceCacheService: DefaultInstanceCacheService,
    private val waterfallLoadedFactory: WaterfallLoadedFactory,
    private val listener: WaterfallListener?,
) : WaterfallLoader,
    MemoryListener,
    LoadHandle {
    /**
     * The concrete constructor arguments are kept under their interface types; the class only
     * calls through these interfaces.
     */
    private val statsRepository: StatsRepository = statsRepository
    private val loadResultNotifier: LoadResultNotifier = loadResultNotifier
    private val instanceCacheService: InstanceCacheService = instanceCacheService
    /**
     * Set only where a provider is returned while a background job may still update it
     * (startLoadedWaterfall and background postbid); otherwise it stays null and cancel() has
     * nothing to rewrite.
     */
    private var waterfallResult: WaterfallResultProvider? = null
    /**
     * Background job launched in scope; cancel() acts only while it is active.
     */
    private var loadJob: Job? = null
    /**
     * SupervisorJob keeps a failing child from cancelling the scope, so later launches still run.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.background())
    /**
     * Replaced on each loadPlacement call and read by every phase and by buildResult.
     */
    private var customProperties: CustomProperties = CustomProperties()
    /**
     * Replaced with a fresh resolver at the start of every phase, so skipWaterfall and
     * currentResult always act on the most recently started phase.
     */
    private var instanceResolver: InstanceResolver =
        instanceResolverFactory.create(adCacheService, instanceCacheService)

    /**
     * Uses the static toggle check, not the injected toggles instance; low and critical memory are
     * handled identically.
     */
    override fun onCriticalMemory() {
        if (XMediatorToggles.isAdRepositoryMemoryAwareSkipWaterfall()) {
            XMediatorLogger.info(MemoryLogTags.category) { "Skip by critical memory" }
            instanceResolver.skipWaterfall()
        }
    }

    override fun onLowMemory() {
        if (XMediatorToggles.isAdRepositoryMemoryAwareSkipWaterfall()) {
            XMediatorLogger.info(MemoryLogTags.category) { "Skip by low memory" }
            instanceResolver.skipWaterfall()
        }
    }

    /**
     * Chooses between two strategies: with the early-return toggle, FFI and basic phases run one
     * after the other before returning; otherwise a loaded FFI result is returned at once while
     * the rest continues in background, and an unloaded one falls through to the basic phase.
     */
    private suspend fun loadWaterfall(request: WaterfallRequest): Either<LoadFailure, WaterfallResultProvider> =
        if (toggles.isAdRepositoryFFIEarlyReturn()) {
            loadWaterfallResult(request)
        } else {
            val postbidFallbackForFFI = request.fastFirstImpressionInstances

            // Example: feature off, or fastFirstImpressionInstances null or empty, leads to
            // resolvePostbid(request, null), which runs the basic phase alone.
            if (toggles.isFastFirstImpressionEnabled() && postbidFallbackForFFI != null && postbidFallbackForFFI.isNotEmpty()) {
                val ffiResult = loadFastPhase(request, postbidFallbackForFFI)
                val ffiLoadable = ffiResult.loadable()
                if (ffiLoadable != null) {
                    startLoadedWaterfall(request, ffiResult, ffiLoadable)
                } else {
                    resolvePostbid(request, ffiResult)
                }
            } else {
                resolvePostbid(request, null)
            }
        }

    /**
     * Returns null when the FFI list is missing or empty or the feature is off; callers treat null
     * as no FFI phase.
     */
    private suspend fun fetchFastFirstImpression(request: WaterfallRequest): WaterfallResult? {
        val postbidFallback = request.fastFirstImpressionInstances ?: return null
        if (!toggles.isFastFirstImpressionEnabled() || postbidFallback.isEmpty()) return null
        return loadFastPhase(request, postbidFallback)
    }

    /**
     * The basic phase gets the FFI result as its fallback. ffiPostbidRequest is true only when FFI
     * loaded and basic did not; then FAST becomes the main result with the basic log as
     * requestLog, otherwise BASIC is main and the FFI log (if any) becomes requestLog.
     */
    private suspend fun loadWaterfallResult(request: WaterfallRequest): Either<LoadFailure, WaterfallResultProvider> {
        val ffiResult = fetchFastFirstImpression(request)
        val basicResult = loadPhase(request, ffiResult)
        val ffiPostbidRequest = ffiResult?.isLoaded() == true && basicResult.isLoaded().not()
        val postbidResult =
            if (ffiResult != null && ffiPostbidRequest) {
                buildResult(
                    request = request,
                    waterfallType = WaterfallType.FAST,
                    result = ffiResult,
                    nextPhaseWaterfallType = WaterfallType.BASIC,
                    nextPhaseResult = basicResult,
                )
            } else {
                buildResult(
                    request = request,
                    waterfallType = WaterfallType.BASIC,
                    result = basicResult,
                    nextPhaseWaterfallType = WaterfallType.FAST,
                    nextPhaseResult = ffiResult,
                )
            }
        val postbid = request.postbid
        // Without a postbid phase the result is notified here; with one, processPostbid decides
        // what to notify.
        return if (postbid == null) {
            loadResultNotifier.notifyResult(postbidResult)
            // Prefers the basic loadable even when the result was built as FAST; the FFI loadable
            // is used only when basic did not load.
            val loaded = basicResult.loadable() ?: ffiResult?.loadable()
            if (loaded != null) {
                waterfallLoadedFactory.create(loaded, postbidResult, null).success()
            } else {
                LoadFailure.NoFillFailure(postbidResult).error()
            }
        } else {
            // The postbid fallback source matches the result chosen above: FFI when only FFI
            // loaded, basic otherwise.
            val source = if (ffiResult != null && ffiPostbidRequest) ffiResult else basicResult
            processPostbid(postbidResult, postbid, source)
        }
    }

    /**
     * Runs the basic phase without fallback; the FFI result, if any, only contributes its log as
     * requestLog. Returns directly without postbid, returns the basic result immediately and runs
     * postbid in background when that toggle is on and the result is filled, or runs postbid
     * inline.
     */
    private suspend fun resolvePostbid(
        request: WaterfallRequest,
        ffiResult: WaterfallResult?,
    ): Either<LoadFailure, WaterfallResultProvider> {
        val basicResult = loadPhase(request, null)
        val ffiPhaseResult = ffiResult
        val postbidResult =
            buildResult(
                request = request,
                waterfallType = WaterfallType.BASIC,
                result = basicResult,
                nextPhaseWaterfallType = WaterfallType.FAST,
                nextPhaseResult = ffiPhaseResult,
            )
        val postbid = request.postbid
        return if (postbid == null) {
            loadResultNotifier.notifyResult(postbidResult)
            val loaded = basicResult.loadable()
            if (loaded != null) {
                waterfallLoadedFactory.create(loaded, postbidResult, null).success()
            } else {
                LoadFailure.NoFillFailure(postbidResult).error()
            }
        } else if (XMediatorToggles.isBackgroundPostbidEnabled() && postbidResult.isFilled) {
            // waterfallResult is assigned right after launch; notifyPostbidResult reads it only
            // after processPostbid has returned.
            loadJob =
                scope.launch {
                    notifyPostbidResult(postbidResult, postbid, basicResult)
                }
            val loaded = basicResult.loadable()
            if (loaded != null) {
                // Passing this as the handle lets the returned provider reach this loader while
                // postbid still runs.
                val provider = waterfallLoadedFactory.create(loaded, postbidResult, this)
                waterfallResult = provider
                provider.success()
            } else {
                LoadFailure.NoFillFailure(postbidResult).error()
            }
        } else {
            processPostbid(postbidResult, postbid, basicResult)
        }
    }

    /**
     * Resolves request.instances on a new resolver, optionally falling back to an earlier phase
     * result. Also used for the postbid request in processPostbid, so postbid results are tracked
     * and cached as BASIC.
     */
    private suspend fun loadPhase(
        request: WaterfallRequest,
        fallBackResult: WaterfallResult?,
    ): WaterfallResult {
        instanceResolver = instanceResolverFactory.create(adCacheService, instanceCacheService)
        val result =
            instanceResolver.resolve(
                ResolveRequest(
                    waterfallRequest = request,
                    instances = request.instances,
                    fallBackResult = fallBackResult,
                    adType = adType,
                    customProperties = customProperties,
                    placementId = placementId,
                ),
            )
        if (result.isLoaded()) {
            // Records the winning instance's network, ecpm and load time in whole milliseconds,
            // only when the phase loaded and reports a loaded instance.
            result.loadedInstance?.let { timeout ->
                statsRepository.track(
                    WaterfallTimeoutEvent(
                        placementId = placementId,
                        adType = adType.value,
                        networkName = timeout.instance.networkName,
                        ecpm = timeout.ecpm,
                        timeoutMs = timeout.loadTime.inWholeMilliseconds,
                    ),
                )
            }
        }
        reportToRepository(result, request, WaterfallType.BASIC)
        return result
    }

    /**
     * Like loadPhase but resolves an explicit instance list with no fallback, tracks no timeout
     * event and reports to the repository as FAST.
     */
    private suspend fun loadFastPhase(
        request: WaterfallRequest,
        instances: List<WaterfallInstance>,
    ): WaterfallResult {
        instanceResolver = instanceResolverFactory.create(adCacheService, instanceCacheService)
        val result =
            instanceResolver.resolve(
                ResolveRequest(
                    waterfallRequest = request,
                    instances = instances,
                    fallBackResult = null,
                    adType = adType,
                    customProperties = customProperties,
                    placementId = placementId,
                ),
            )
        reportToRepository(result, request, WaterfallType.FAST)
        return result
    }

    /**
     * No-op unless the adRepository_1_0 toggle is on and the result has a loadable. Builds a
     * standalone result with no next-phase log and stores it in the ad cache keyed by network,
     * instance id, price and placement.
     */
    private suspend fun reportToRepository(
        result: WaterfallResult,
        request: WaterfallRequest,
        waterfallType: WaterfallType,
    ) {
        val loaded = result.loadable()
        if (XMediatorToggles.adRepository_1_0.not() || loaded == null) return
        val internalResult =
            when (waterfallType) {
                WaterfallType.BASIC ->
                    buildResult(
                        request = request,
                        waterfallType = WaterfallType.BASIC,
                        result = result,
                        nextPhaseWaterfallType = WaterfallType.FAST,
                        nextPhaseResult = null,
                    )

                WaterfallType.FAST ->
                    buildResult(
                        request = request,
                        waterfallType = WaterfallType.FAST,
                        result = result,
                        nextPhaseWaterfallType = WaterfallType.BASIC,
                        nextPhaseResult = null,
                    )
            }
        val waterfallLoadedResult = waterfallLoadedFactory.create(loaded, internalResult, null)
        // Only results with a loaded instance are stored in the ad cache
        val loadedInstance = waterfallLoadedResult.loadResult().loadedInstance()
        val cacheEntry =
            if (loadedInstance != null) {
                CacheEntry(
                    CacheEntryInfo(
                        loadedInstance.instance.networkName,
                        loadedInstance.instance.id,
                        PriceInfo(loadedInstance.ecpm, loadedInstance.instance.precision),
                        waterfallLoadedResult.loadResult().placementId,
                    ),
                    CacheEntryContent(waterfallLoadedResult.loadable(), waterfallLoadedResult.loadResult()),
                )
            } else {
                null
            }
        cacheEntry?.let { adCacheService.put(it) }
    }

    /**
     * Returns the FFI result as a provider right away, with this as its handle, and keeps the
     * provider so the launched loadedWaterfallTask and cancel() can update it later.
     */
    private suspend fun startLoadedWaterfall(
        request: WaterfallRequest,
        ffiResult: WaterfallResult,
        loadable: Loadable,
    ): Either<LoadFailure, WaterfallResultProvider> {
        val ffiInternalResult =
            buildResult(
                request = request,
                waterfallType = WaterfallType.FAST,
                result = ffiResult,
                nextPhaseWaterfallType = WaterfallType.BASIC,
                nextPhaseResult = null,
            )
        val provider = waterfallLoadedFactory.create(loadable, ffiInternalResult, this)
        waterfallResult = provider
        loadJob = scope.launch { loadedWaterfallTask(request, ffiResult, loadable) }
        return provider.success()
    }

    /**
     * Runs postbidTask on the IO dispatcher with empty LoadParams and current stats. On failure,
     * notifies the earlier result and falls back to the earlier loadable. On success, runs a basic
     * phase on the returned request and picks one of three outcomes: postbid fill, earlier fill,
     * or no fill.
     */
    private suspend fun processPostbid(
        postbidResult: InternalLoadResult,
        phase: WaterfallPhase,
        basicResult: WaterfallResult,
    ): Either<LoadFailure, WaterfallResultProvider> {
        XMediatorLogger.info(LoaderLogTags.category) { "Resolve next phase: ${phase.name}" }
        val loadParams =
            LoadParams(
                waterfallInstances = emptyList(),
                errorRate = emptyList(),
            )
        val statsByOrder = statsRepository.getStats(placementId)
        val request =
            withContext(dispatchers.io) {
                postbidTask(
                    loadParams,
                    statsByOrder,
                    postbidResult,
                    phase,
                )
            }

        // A failed postbid request is not a load failure by itself: the earlier phase's loadable
        // is still returned when present.
        return if (!request.isSuccess()) {
            val errorMessage = if (request is Either.Error) request.error.exception.message else null
            XMediatorLogger.warning(LoaderLogTags.category) { "Postbid request failed: $errorMessage." }
            XMediatorLogger.info(LoaderLogTags.category) { "Returning previous waterfall result" }

            loadResultNotifier.notifyResult(postbidResult)

            val fallbackLoadable = basicResult.loadable()
            if (fallbackLoadable != null) {
                waterfallLoadedFactory.create(fallbackLoadable, postbidResult, null).success()
            } else {
                LoadFailure.NoFillFailure(postbidResult).error()
            }
        } else {
            val waterfallRequest = request.getValue()!!
            // The postbid request is resolved without fallback, so its result reflects postbid
            // instances only.
            val basicResultOnly = loadPhase(waterfallRequest, null)
            val basicResultWithSegmentation =
                buildResult(
                    request = waterfallRequest,
                    waterfallType = WaterfallType.BASIC,
                    result = basicResultOnly,
                    nextPhaseWaterfallType = WaterfallType.FAST,
                    nextPhaseResult = null,
                )

            val provider =
                if (basicResultWithSegmentation.isFilled) {
                    XMediatorLogger.info(LoaderLogTags.category) { "Postbid fill" }
                    XMediatorLogger.info(LoaderLogTags.category) { "Notifying matched - postbid phase loaded" }
                    XMediatorLogger.debug(LoaderLogTags.category) {
                        "Matched with postbidResult: $basicResultWithSegmentation"
                    }
                    loadResultNotifier.notifyMatch(
                        impressionId = basicResultWithSegmentation.impressionId,
                        internalLoadResult = basicResultWithSegmentation,
                    )
                    waterfallLoadedFactory.create(basicResultOnly.loadable()!!, basicResultWithSegmentation, null)
                } else {
                    XMediatorLogger.info(LoaderLogTags.category) { "Postbid no-fill" }

                    // Postbid empty but the earlier phase filled: the notification carries the
                    // earlier impressionId with the postbid result, while the provider keeps the
                    // earlier loadable and result.
                    if (postbidResult.isFilled) {
                        XMediatorLogger.info(LoaderLogTags.category) { "Notifying matched - main phase loaded" }
                        XMediatorLogger.debug(LoaderLogTags.category) {
                            "Matched with postbidResult: $basicResultWithSegmentation"
                        }
                        loadResultNotifier.notifyMatch(
                            impressionId = postbidResult.impressionId,
                            internalLoadResult = basicResultWithSegmentation,
                        )
                        waterfallLoadedFactory.create(basicResult.loadable()!!, postbidResult, null)
                    } else {
                        XMediatorLogger.info(LoaderLogTags.category) { "Notifying unmatched" }
                        XMediatorLogger.debug(LoaderLogTags.category) {
                            "Unmatched with postbidResult: $basicResultWithSegmentation"
                        }

                        // Nothing filled: notifies with a null impressionId and returns directly,
                        // skipping provider.success() below.
                        loadResultNotifier.notifyMatch(
                            impressionId = null,
                            internalLoadResult = basicResultWithSegmentation,
                        )
                        val failure = LoadFailure.NoFillFailure(basicResultWithSegmentation)
                        return failure.error()
                    }
                }

            provider.success()
        }
    }

    /**
     * The placementId argument goes to loadWaterfallTask and notifyFailure, while stats and built
     * results use the constructor's placementId. The config fetch runs on IO, waterfall resolution
     * on the default dispatcher.
     */
    override suspend fun loadPlacement(
        placementId: String,
        loadParams: LoadParams,
        customProperties: CustomProperties,
    ): Either<LoadFailure, WaterfallResultProvider> {
        this.customProperties = customProperties

        // Stats are prepared before being read; the same snapshot is passed into the config fetch.
        statsRepository.prepare(this.placementId)
        val statsByOrder = statsRepository.getStats(this.placementId)
        listener?.attach(this)
        // The finally block detaches the listener on success, error, exception or cancellation, so
        // memory callbacks only reach this loader during a load.
        try {
            val waterfallConfigResponse =
                withContext(dispatchers.io) {
                    loadWaterfallTask(placementId, loadParams, statsByOrder)
                }

            val waterfallResult =
                when (waterfallConfigResponse) {
                    is Either.Success -> {
                        val waterfallRequest = waterfallConfigResponse.value

                        withContext(dispatchers.default) {
                            loadWaterfall(waterfallRequest)
                        }
                    }

                    is Either.Error -> {
                        // A config failure is notified and returned as the same error value; no
                        // phase runs.
                        loadResultNotifier.notifyFailure(
                            placementId = placementId,
                            error = waterfallConfigResponse.error,
                        )
                        waterfallConfigResponse.error.error()
                    }
                }
            return waterfallResult
        } finally {
            listener?.detach(this)
        }
    }

    /**
     * Runs inside scope. Only a successful postbid replaces the provider's loadable and result; on
     * failure the provider keeps the earlier result, and processPostbid has already notified it.
     */
    private suspend fun notifyPostbidResult(
        postbidResult: InternalLoadResult,
        phase: WaterfallPhase,
        basicResult: WaterfallResult,
    ) {
        XMediatorLogger.info(LoaderLogTags.category) { "Resolving postbid in background" }
        val result = processPostbid(postbidResult, phase, basicResult)
        if (result is Either.Success) {
            waterfallResult?.update(
                result.value.loadable(),
                result.value.loadResult(),
            )
        }
    }

    /**
     * Combines a phase result with request data: the main log, the next phase's log as requestLog
     * (empty when there is none), params, current stats and custom properties.
     */
    private suspend fun buildResult(
        request: WaterfallRequest,
        waterfallType: WaterfallType,
        result: WaterfallResult,
        nextPhaseWaterfallType: WaterfallType,
        nextPhaseResult: WaterfallResult?,
    ): InternalLoadResult {
        val mainLog = result.log
        val requestLog = nextPhaseResult?.log.orEmpty()
        val waterfallParams = buildWaterfallParams(request, waterfallType)
        val contextSegmentation = customProperties

        val rates = statsRepository.getStats(placementId)

        // Example: waterfallId "w1" with extraParams["cached_waterfall"] == true gives
        // "w1-cached"; a missing or non-Boolean value leaves "w1".
        val waterfallId =
            buildString {
                append(request.waterfallId)

                if ((request.extraParams?.get("cached_waterfall") as? Boolean) == true) {
                    append("-cached")
                }
            }

        val additionalParams = request.extraParams

        // Impression timeout comes from the winner's "impression_timeout" param: "300" gives 300,
        // while a missing winner, missing param or "abc" gives 50.
        val timeoutOptions = TimeoutOptions(request.timeoutConfig, result.winner?.instance?.params?.get("impression_timeout")?.toString()?.toLongOrNull() ?: 50L)

        // metadata
        val disableConsent = result.winner?.instance?.consent

        return InternalLoadResult(
            placementId = placementId,
            uuid = request.uuid,
            log = mainLog,
            requestLog = requestLog,
            waterfallId = waterfallId,
            waterfallParams = waterfallParams,
            oomEventRate = rates,
            contextualSegmentation = contextSegmentation,
            customWaterfallParams = additionalParams,
            timeoutOptions = timeoutOptions,
            disableConsent = disableConsent,
            waterfallType = waterfallType,
            nextPhaseWaterfallType = nextPhaseWaterfallType,
            adType = adType,
        )
    }

    /**
     * Always contains waterfall_type; when confidence timeout is disabled, only that key is
     * returned.
     */
    private suspend fun buildWaterfallParams(
        request: WaterfallRequest,
        waterfallType: WaterfallType,
    ): MutableMap<String, Any?> {
        val result = mutableMapOf<String, Any?>("waterfall_type" to waterfallType.name)

        if (!confidenceTimeoutEnabled) return result
        // Long.MAX_VALUE is written as -1; any other value as is, for example 3000 stays 3000.
        result["waterfall_confidence_timeout"] =
            if (request.confidenceTimeout ==
                Long.MAX_VALUE
            ) {
                -1L
            } else {
                request.confidenceTimeout
            }

        // Stats keys are normalized before merging; extraParams are merged last, so on a key clash
        // they win over stats and even over waterfall_type.
        result.putAll(
            statsRepository
                .getStats(placementId)
                .mapKeys { (k, _) -> KeyNormalizer.normalize(k) },
        )
        request.extraParams?.let { additionalParams ->
            result.putAll(additionalParams)
        }

        return result
    }

    /**
     * Does nothing unless a background job is active. Otherwise it cancels the job and copies the
     * current resolver's log, which belongs to the last started phase, into the stored provider's
     * requestLog, then notifies that result. If no provider was stored, only the job is cancelled.
     */
    override fun cancel() {
        val job = loadJob
        if (job != null && job.isActive) {
            loadJob?.cancel()
            loadJob = null
            val basicWaterfallResult = instanceResolver.currentResult()
            // With background postbid the stored result keeps its types.
            if (XMediatorToggles.isBackgroundPostbidEnabled()) {
                waterfallResult?.let { currentWaterfallResult ->
                    val cancelledLoadResult =
                        currentWaterfallResult.loadResult().copy(
                            requestLog = basicWaterfallResult.log,
                        )
                    currentWaterfallResult.update(currentWaterfallResult.loadable(), cancelledLoadResult)
                    loadResultNotifier.notifyResult(cancelledLoadResult)
                }
            } else {
                // Without background postbid, the only stored provider comes from
                // startLoadedWaterfall, so the result is relabelled FAST main with BASIC next.
                waterfallResult?.let { currentWaterfallResult ->
                    val cancelledLoadResult =
                        currentWaterfallResult.loadResult().copy(
                            requestLog = basicWaterfallResult.log,
                            waterfallType = WaterfallType.FAST,
                            nextPhaseWaterfallType = WaterfallType.BASIC,
                        )
                    currentWaterfallResult.update(currentWaterfallResult.loadable(), cancelledLoadResult)
                    loadResultNotifier.notifyResult(cancelledLoadResult)
                }
            }
        }
    }
}
