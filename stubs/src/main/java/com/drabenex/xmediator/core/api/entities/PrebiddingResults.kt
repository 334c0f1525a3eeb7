// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

/**
 * Bids gathered before a waterfall runs, by network. The stand-in runs no prebidding, so
 * onPrebiddingFinished is never called with one.
 */
public data class PrebiddingResults(val bids: Map<String, Float>)
