package com.fennenex.busevents.usernotifications;

/**
 * Posted when a planet-up screen closes. Has no fields; the type alone carries the meaning.
 */
public class OnPlanetUpClose {
}
