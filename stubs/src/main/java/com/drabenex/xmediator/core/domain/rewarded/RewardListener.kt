// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.domain.rewarded

/** The reward callback a network adapter gives the SDK core. */
public interface RewardListener {
    public fun onEarnReward()
}
