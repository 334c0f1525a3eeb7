// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** What a network adapter reports with a fill (read by InstanceResult.Success). */
public data class AdapterLoadInfo(
    val creativeId: String?,
    val subNetwork: String? = null,
    val extras: Map<String, Any> = emptyMap()
)
