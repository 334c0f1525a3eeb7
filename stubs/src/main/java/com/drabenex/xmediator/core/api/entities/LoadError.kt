// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

public sealed class LoadError {

    public abstract val message: String

    override fun toString(): String = message

    /** The only answer the stand-in gives to a load: no ad network filled the request. */
    public object NoFill : LoadError() {
        override val message: String = "No fill."
    }
}
