/*
 * Suspend function object that, when invoked, builds a payload through the recorder's payload
 * factory from the stored load result, event payload and session id.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallLoadCoroutine(
    private val viewerEventRecorder: ViewerEventRecorder,
    private val loadResult: InternalLoadResult,
    private val eventPayload: EventPayload,
    private val sessionId: String,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? = viewerEventRecorder.payloadFactory.buildPayload(
        loadResult = loadResult,
        eventPayload = eventPayload,
        sessionId = sessionId,
    )
}
