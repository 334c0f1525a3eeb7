// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only (CMPDebugSettings names the kind of a consent-form debug geography).
package com.drabenex.xmediator.core.api.entities

/** A debug geography for the consent form; the stand-in shows no consent form, so none is defined. */
public abstract class CMPDebugGeography
