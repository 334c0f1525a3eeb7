// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.entities

/** Consent the app passes at start-up; null means "not known". Only kept in memory. */
public data class ConsentInformation(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val isCMPAutomationEnabled: Boolean
)
