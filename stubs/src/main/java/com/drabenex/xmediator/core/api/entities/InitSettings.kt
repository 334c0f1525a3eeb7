// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

public data class InitSettings(
    val userProperties: UserProperties?,
    val consentInformation: ConsentInformation?,
    val clientVersion: String?,
    /** Extra key/values for the mediation service; the game passes null and the stand-in ignores them. */
    val extras: Map<String, Any>?,
    val test: Boolean,
    val verbose: Boolean
)
