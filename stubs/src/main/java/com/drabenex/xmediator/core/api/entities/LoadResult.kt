// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

/**
 * Outcome of one load: the placement, what each instance of its waterfall did, the request id and
 * extras. A no-fill result carries no instance results.
 */
public data class LoadResult(
    val placementId: String,
    val instanceResults: List<InstanceResult>,
    val requestId: String,
    val extras: Map<String, Any>
) {
    /** The instance that filled, or null when none did. */
    public fun successResultOrNull(): InstanceResult.Success? =
        instanceResults.filterIsInstance<InstanceResult.Success>().firstOrNull()
}
