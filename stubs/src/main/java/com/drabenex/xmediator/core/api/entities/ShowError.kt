// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

public sealed class ShowError {

    public abstract val message: String

    override fun toString(): String = message

    /** Show was called while no ad had been loaded, which is always the case in the stand-in. */
    public object NotRequested : ShowError() {
        override val message: String = "No ad was loaded."
    }
}
