// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: the stand-in has no remote toggles, so none is ever set.
package com.drabenex.xmediator.core.utils

public object XMediatorToggles {
    private val toggles = LinkedHashMap<String, Any>()

    /** The toggles in force, by name. */
    @JvmStatic
    public fun getAll(): Map<String, Any> = toggles.toMap()
}
