/*
 * Loads an ad placement by fetching a waterfall request, resolving its instances into a loadable
 * ad and wrapping that in a LoadedWaterfall, with an optional postbid round afterwards.
 * loadPlacement fetches the request on the io dispatcher, then requestWaterfall runs on main and
 * either returns a fast result at once (the full waterfall then runs in a background job) or goes
 * through resolveAd. resolveAd resolves all instances, then either runs postbid inline through
 * resolveLoadable or launches it in the background and returns the basic result immediately.
 * Background jobs push later results into loadedResult through notify, and cancel stops the
 * pending job and reports the phase with the cancelled resolver's load results.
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
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loader for one placement that keeps state across calls: the latest resolver, the LoadedWaterfall
 * handed out and the background job, all of which cancel reads.
 */
class WaterfallLoader(
    private val placementId: String,
    private val waterfallRequestFactory: WaterfallRequestFactory,
    private val repository: WaterfallRepository,
    private val dispatchers: CoroutineDispatchers,
    private val timeProvider: TimeProvider,
    statsRepository: StatsRepository,
    private val uuid: String,
    private val loadResultNotifier: LoadResultNotifier,
    private val confidenceEnabled: Boolean,
    private val adType: AdType,
    private val notifierEcpmService: NotifiedEcpmService,
    private val toggles: XMediatorToggles,
    private val instanceResolverFactory: InstanceResolverFactory,
    instanceCacheService: InstanceCacheService,
    private val waterfallLoadedFactory: WaterfallLoadedFactory,
) : PlacementLoader, Cancellable {
    private val stats: StatsProvider = statsRepository
    private val instanceCache: InstanceCache = instanceCacheService
    /**
     * SupervisorJob keeps one failed background job from cancelling the scope, so later launches
     * still run; launched work uses the io dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    private var customProperties: CustomProperties = CustomProperties()
    /**
     * Created eagerly so cancel always has a resolver to query; every resolve replaces it, so
     * cancel sees the most recent one.
     */
    private var instanceResolver: InstanceResolver = instanceResolverFactory.create(instanceCacheService)
    /**
     * The result returned to the caller that background jobs later update through notify; cleared
     * at the start of each load.
     */
    private var loadedResult: LoadedWaterfall? = null
    /**
     * Only the last launched background job is tracked, and cancel acts only while it is active.
     */
    private var postBidJob: Job? = null

    private suspend fun requestWaterfall(waterfallRequest: WaterfallRequest): Either<LoadFailure, LoadedWaterfall> {
        val instances = waterfallRequest.instances

        // The fast path needs the toggle on and at least one instance in the request; otherwise
        // the full waterfall runs with no previous result.
        if (!toggles.isFastFirstImpressionEnabled || instances.isNullOrEmpty()) {
            return this.resolveAd(waterfallRequest, null)
        }

        // Fast first impression: try the request's instances before running the full waterfall
        instanceResolver = instanceResolverFactory.create(instanceCache)

        val resolveRequest = ResolveRequest(
            waterfallRequest,
            instances,
            null,
            placementId,
            adType,
            customProperties,
        )

        // Resolves only the request's own instances, not allInstances, for a quick first fill.
        val result = instanceResolver.resolve(resolveRequest)

        // A loadable from the fast pass is returned at once; without one, its result is passed on
        // as the previous result for the full waterfall.
        return result.loadable()?.let { startLoad(waterfallRequest, result, it) }
            ?: this.resolveAd(waterfallRequest, result)
    }

    private suspend fun startLoad(
        waterfallRequest: WaterfallRequest,
        result: WaterfallResult,
        loadable: Loadable
    ): Either<LoadFailure, LoadedWaterfall> {
        // The phase is tagged FAST with BASIC as the follow-up type, the reverse of what resolveAd
        // uses.
        val phase = buildResult(waterfallRequest, WaterfallType.FAST, result, WaterfallType.BASIC, null)
        // Passes this loader, whereas the inline paths pass null.
        val loaded = waterfallLoadedFactory.create(loadable, phase, this)
        loadedResult = loaded
        // The full waterfall keeps running after the fast result is returned; on success it
        // replaces the ad inside the already returned LoadedWaterfall.
        postBidJob = scope.launch {
            val resolved = this@WaterfallLoader.resolveAd(waterfallRequest, result)
            if (resolved is Either.Success) {
                loadedResult?.notify(resolved.value.loadable, resolved.value.phase)
            }
        }

        return success(loaded)
    }

    override suspend fun loadPlacement(
        placementId: String,
        params: LoadParams,
        customProperties: CustomProperties
    ): Either<LoadFailure, LoadedWaterfall> {
        // Stored before any resolving because buildResult and every ResolveRequest read
        // customProperties.
        this.customProperties = customProperties
        loadedResult = null
        // Stats are started before the request is built so getStats returns this placement's entry
        // for the request factory.
        stats.start(this.placementId)
        val placementStats = stats.getStats(this.placementId)

        val requestResult = withContext(dispatchers.io) {
            repository.fetch(waterfallRequestFactory.create(uuid, placementId, params, placementStats))
        }

        // A fetched request continues on main; a failed fetch is reported to the notifier and
        // returned as an error without any resolving.
        return when (requestResult) {
            is Either.Success -> withContext(dispatchers.main) { this@WaterfallLoader.requestWaterfall(requestResult.value) }

            is Either.Error -> {
                loadResultNotifier.notifyFailure(placementId, requestResult.error)
                error(requestResult.error)
            }
        }
    }

    /**
     * Gathers the request, the resolve results and current stats into one PhaseResult; previous
     * load results default to an empty list when there is no previous result.
     */
    private suspend fun buildResult(
        waterfallRequest: WaterfallRequest,
        waterfallType: WaterfallType,
        result: WaterfallResult,
        postbidType: WaterfallType,
        previous: WaterfallResult?,
    ): PhaseResult {
        val placement = placementId
        val requestId = waterfallRequest.requestId
        val loadResults = result.loadResults
        val previousLoadResults = previous?.loadResults ?: emptyList()
        val waterfallParams = waterfallParams(waterfallRequest, waterfallType)
        val currentCustomProperties = customProperties
        val placementStats = stats.getStats(placementId)

        val name = buildString {
            append(waterfallRequest.name)
            // Only a real Boolean true adds the suffix; a string "true" or a missing key leaves
            // the name unchanged.
            if (waterfallRequest.parameters?.get("cached_waterfall") as? Boolean == true) {
                append("-cached")
            }
        }
        val parameters = waterfallRequest.parameters
        // The winner's impression_timeout is parsed through toString, so 120 or "120" give 120,
        // while "abc", a missing key or no loaded instance give the 50 default.
        val impressionTimeout = result.loaded?.instance?.params?.get("impression_timeout")
            ?.toString()
            ?.toLongOrNull()
            ?: 50L
        val impressionParams = ImpressionParams(waterfallRequest.impressionConfig, impressionTimeout)
        val details = result.loaded?.instance?.details

        return PhaseResult(
            placement,
            requestId,
            loadResults,
            previousLoadResults,
            name,
            waterfallParams,
            placementStats,
            currentCustomProperties,
            parameters,
            impressionParams,
            details,
            waterfallType,
            postbidType,
            adType,
        )
    }

    private suspend fun waterfallParams(
        waterfallRequest: WaterfallRequest,
        waterfallType: WaterfallType
    ): Map<String, Any> {
        val params = mutableMapOf<String, Any>("waterfall_type" to waterfallType.name)
        // With confidence disabled, the map holds only waterfall_type.
        if (!confidenceEnabled) {
            return params
        }

        val timeout = waterfallRequest.confidenceTimeout
        // No timeout is reported as -1
        params["waterfall_confidence_timeout"] = if (timeout == Long.MAX_VALUE) -1L else timeout
        val placementStats = stats.getStats(placementId)
        // Request parameters are added last, so a key that also appears among the formatted stats
        // keys is overwritten by the request's value.
        params.putAll(placementStats.toMutableMap().mapKeys { formatStatKey(it.key) })
        waterfallRequest.parameters?.let { params.putAll(it) }
        return params
    }

    /**
     * Resolves every instance in the request and records a LoadStat when there is a winner.
     */
    private suspend fun fetchWaterfall(waterfallRequest: WaterfallRequest, previous: WaterfallResult?): WaterfallResult {
        val resolver = instanceResolverFactory.create(instanceCache)
        // Stored so cancel can ask this resolver for its cancelled result.
        instanceResolver = resolver
        val resolveRequest = ResolveRequest(
            waterfallRequest,
            waterfallRequest.allInstances,
            previous,
            placementId,
            adType,
            customProperties,
        )

        val result = resolver.resolve(resolveRequest)

        if (result.hasWinner()) {
            result.winner?.let { winner ->
                stats.record(
                    LoadStat(
                        placementId,
                        adType.value,
                        winner.instance.instanceId,
                        winner.ecpm,
                        winner.latency.inWholeMilliseconds,
                    )
                )
            }
        }
        return result
    }

    /**
     * The given result appears only as previousLoadResults in the built phase; the new resolve
     * itself starts with no previous result.
     */
    private suspend fun resolveAd(waterfallRequest: WaterfallRequest, result: WaterfallResult?): Either<LoadFailure, LoadedWaterfall> {
        val load = this.fetchWaterfall(waterfallRequest, null)
        val waterfall = buildResult(waterfallRequest, WaterfallType.BASIC, load, WaterfallType.FAST, result)

        // Without tracking params there is no postbid round: the basic phase is reported and
        // returned.
        return if (waterfallRequest.trackingParams != null) {
            // Postbid runs inline when background postbid is off or when the basic phase's postbid
            // flag is false.
            if (!XMediatorToggles.isBackgroundPostbidEnabled || !waterfall.postbid) {
                this.resolveLoadable(waterfall, waterfallRequest.trackingParams, load)
            } else {
                // Background path: postbid runs in a job while the basic loadable is returned now.
                postBidJob = scope.launch { this@WaterfallLoader.notifyLoaded(waterfall, waterfallRequest.trackingParams, load) }
                // loadedResult is set only if empty, so a LoadedWaterfall already handed out by
                // startLoad stays the one background results update.
                load.loadable()
                    ?.let { loadable ->
                        success(waterfallLoadedFactory.create(loadable, waterfall, this).also { if (loadedResult == null) loadedResult = it })
                    }
                    ?: error(LoadFailure.RequestFailure(waterfall))
            }
        } else {
            this.loadResultNotifier.notify(waterfall)
            load.loadable()?.let { success(waterfallLoadedFactory.create(it, waterfall, null)) }
                ?: error(LoadFailure.RequestFailure(waterfall))
        }
    }

    /**
     * Fetches a postbid request built from the basic phase and tracking params, resolves it, then
     * picks between the postbid and basic results and reports the choice through notifyPostbid.
     */
    private suspend fun resolveLoadable(
        waterfall: PhaseResult,
        trackingParams: TrackingParams,
        load: WaterfallResult,
    ): Either<LoadFailure, LoadedWaterfall> {
        XMediatorLogger.info(Category.waterfall) { "Requesting postbid waterfall: $trackingParams" }

        // The postbid request is built with empty load params; its data comes from the basic phase
        // and tracking params.
        val params = LoadParams(emptyList(), emptyList())
        val placementStats = stats.getStats(placementId)
        val postbidRequest = withContext(dispatchers.io) {
            repository.fetch(
                waterfallRequestFactory.createPostbid(uuid, placementId, params, placementStats, waterfall, trackingParams)
            )
        }

        // A failed postbid fetch falls back to the basic result, reported through notify rather
        // than notifyPostbid.
        if (!postbidRequest.isSuccess()) {
            val message = if (postbidRequest is Either.Error) postbidRequest.error.exception.message else null
            XMediatorLogger.warning(Category.waterfall) { "Postbid request failed: $message" }
            XMediatorLogger.info(Category.waterfall) { "Keeping the basic waterfall result" }
            loadResultNotifier.notify(waterfall)
            return load.loadable()?.let { success(waterfallLoadedFactory.create(it, waterfall, null)) }
                ?: error(LoadFailure.RequestFailure(waterfall))
        }

        val request = postbidRequest.getValue()!!
        val postbidLoad = fetchWaterfall(request, null)
        val postbidWaterfall = buildResult(request, WaterfallType.BASIC, postbidLoad, WaterfallType.FAST, null)

        // Per the logs, a true postbid flag means the phase filled; the postbid result is then
        // preferred over the basic one.
        val loaded = if (postbidWaterfall.postbid) {
            XMediatorLogger.info(Category.waterfall) { "Postbid waterfall filled" }
            XMediatorLogger.info(Category.waterfall) { "Using the postbid result" }
            XMediatorLogger.debug(Category.waterfall) { "Postbid result: $postbidWaterfall" }
            loadResultNotifier.notifyPostbid(postbidWaterfall.winner, postbidWaterfall)
            waterfallLoadedFactory.create(postbidLoad.loadable()!!, postbidWaterfall, null)
        } else {
            XMediatorLogger.info(Category.waterfall) { "Postbid waterfall did not fill" }
            // When neither phase filled, the error carries the postbid phase and the notifier gets
            // a null winner.
            if (!waterfall.postbid) {
                XMediatorLogger.info(Category.waterfall) { "Basic waterfall did not fill either" }
                XMediatorLogger.debug(Category.waterfall) { "Postbid result: $postbidWaterfall" }
                loadResultNotifier.notifyPostbid(null, postbidWaterfall)
                return error(LoadFailure.RequestFailure(postbidWaterfall))
            }
            XMediatorLogger.info(Category.waterfall) { "Using the basic waterfall result" }
            XMediatorLogger.debug(Category.waterfall) { "Postbid result: $postbidWaterfall" }
            loadResultNotifier.notifyPostbid(waterfall.winner, postbidWaterfall)
            waterfallLoadedFactory.create(load.loadable()!!, waterfall, null)
        }

        return success(loaded)
    }

    /**
     * Background form of resolveLoadable: a successful result is pushed into loadedResult, and a
     * failure is only reported through the notifier inside resolveLoadable.
     */
    private suspend fun notifyLoaded(
        waterfall: PhaseResult,
        trackingParams: TrackingParams,
        load: WaterfallResult,
    ) {
        XMediatorLogger.info(Category.waterfall) { "Running postbid in background" }

        val result = this@WaterfallLoader.resolveLoadable(waterfall, trackingParams, load)
        if (result is Either.Success) {
            loadedResult?.notify(result.value.loadable, result.value.phase)
        }
    }

    /**
     * Stops a running background job and publishes the current phase with the load results the
     * latest resolver gathered before cancelling.
     */
    override fun cancel() {
        val job = postBidJob
        // Nothing happens when no job was launched or it has already finished, so a repeated
        // cancel does nothing.
        if (job == null || !job.isActive) return

        postBidJob?.cancel()
        postBidJob = null
        val finalResult = this.instanceResolver.cancelledResult()

        // With background postbid on, only the previous load results change; otherwise the phase
        // is also retagged FAST with BASIC as follow-up, matching the fast path in startLoad.
        if (XMediatorToggles.isBackgroundPostbidEnabled) {
            loadedResult
                ?.let {
                    val phase = it.phase.copy(previousLoadResults = finalResult.loadResults)
                    it.notify(it.loadable, phase)
                    this@WaterfallLoader.loadResultNotifier.notify(phase)
                }
        } else {
            loadedResult
                ?.let {
                    val phase = it.phase.copy(
                        previousLoadResults = finalResult.loadResults,
                        waterfallType = WaterfallType.FAST,
                        postbidType = WaterfallType.BASIC
                    )
                    it.notify(it.loadable, phase)
                    loadResultNotifier.notify(phase)
                }
        }
    }
}
