/*
 * Records debugging viewer events for ad requests. A load result or a match picks matched or
 * unmatched, starts a payload build task and saves a status event, while failures and creation
 * save their own events. Payloads for saved events are built on the calling thread. Every build
 * and save task runs in one scope on the given dispatcher, so callers return without waiting for
 * the save.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Turns load results and request failures into viewer events and saves them for the event viewer.
 */
@Suppress("DEPRECATION_ERROR")
internal class ViewerEventRecorder(
    internal val payloadFactory: ViewerPayloadBuilder,
    private val eventPayloadFactory: EventPayloadFactory,
    private val notifierRepository: NotifierRepository,
    private val saveViewerEvent: SaveViewerEvent,
    private val enabled: Boolean,
    private val sessionId: String?,
    dispatcher: CoroutineDispatcher
) : ViewerEventTracker {
    private val scope = CoroutineScope(dispatcher)

    override fun recordLoadResult(loadResult: InternalLoadResult) {
        // The matched flag alone picks the type; for example, matched false gives an
        // UnmatchedRequest status event.
        val type = if (loadResult.matched) EventType.MatchedRequest else EventType.UnmatchedRequest
        launchTask(type) { payloadFactory.build(loadResult) }

        recordStatus(type, loadResult)
    }

    /**
     * The placement id is stored as the event's requestId and may be null, and the payload comes
     * from the failure's errorInfo.
     */
    override fun recordFailedRequest(placementId: String?, error: RequestOutcome.RequestFailure) {
        recordEvent(
            payload = eventPayloadFactory.build(failure = error.errorInfo),
            type = ViewerEvent.Type.FailedRequest,
            sessionId = sessionId,
            requestId = placementId
        )
    }

    override fun recordMatch(waterfallStep: InstanceOutcome.WaterfallStep?, lastLoadResult: InternalLoadResult) {
        // A null waterfall step is recorded as UnmatchedRequest and a non-null one as
        // MatchedRequest, with lastLoadResult supplying the status payload either way.
        val type = if (waterfallStep == null) EventType.UnmatchedRequest else EventType.MatchedRequest
        launchTask(type) { payloadFactory.build(lastLoadResult, waterfallStep = waterfallStep) }

        recordStatus(type, lastLoadResult)
    }

    private fun launchTask(
        type: EventType,
        block: suspend () -> Any?
    ) {
        scope.launch { block() }
    }

    fun recordCreated() {
        recordEvent(
            payload = eventPayloadFactory.build(),
            type = ViewerEvent.Type.Created,
            sessionId = sessionId,
            requestId = null
        )
    }

    private fun recordStatus(
        type: EventType,
        loadResult: InternalLoadResult,
        attribution: Attribution? = null
    ) {
        // Because this when is used as a value it must cover every EventType, so a new constant
        // fails to compile until it is mapped here.
        val viewerType = when (type) {
            EventType.MatchedRequest -> ViewerEvent.Type.MatchedRequest
            EventType.UnmatchedRequest -> ViewerEvent.Type.UnmatchedRequest
            EventType.Impression -> ViewerEvent.Type.Impression
            EventType.ImpressionError -> ViewerEvent.Type.ImpressionError
            EventType.Clicked -> ViewerEvent.Type.Clicked
            EventType.EarnedReward -> ViewerEvent.Type.EarnedReward
            EventType.Closed -> ViewerEvent.Type.Closed
        }
        // The requestId comes from the load result, and attribution is null for every call made in
        // this class.
        recordEvent(
            payload = eventPayloadFactory.build(loadResult, attribution),
            type = viewerType,
            sessionId = sessionId,
            requestId = loadResult.requestId
        )
    }

    private fun recordEvent(
        payload: EventPayload,
        type: ViewerEvent.Type,
        sessionId: String?,
        requestId: String?
    ) {
        // The save runs in the scope and the caller does not wait for it, so the event is stored
        // after this call returns.
        scope.launch {
            saveViewerEvent(
                sessionId = sessionId,
                requestId = requestId,
                type = type,
                payload = payload
            )
        }
    }
}
