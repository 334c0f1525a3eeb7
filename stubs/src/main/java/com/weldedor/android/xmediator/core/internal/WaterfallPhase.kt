// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only (PhaseDto maps a waterfall phase's name to it); the stand-in loads no waterfall.
package com.weldedor.android.xmediator.core.internal

/** One named phase of an ad waterfall. */
internal data class WaterfallPhase(val name: String)
