// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.listeners

/** The app's reward callback. */
public interface RewardListener {
    public fun onEarnedReward()
}
