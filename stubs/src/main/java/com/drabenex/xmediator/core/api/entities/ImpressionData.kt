// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

/** What an app hears about a shown ad. The stand-in never shows one, so it never builds this. */
public data class ImpressionData(
    val placementId: String,
    val networkName: String,
    val ecpm: Float,
    val revenue: Double
)
