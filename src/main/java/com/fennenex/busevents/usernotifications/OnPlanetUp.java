package com.fennenex.busevents.usernotifications;

/**
 * Posted when the franchise planet levels up. Has no fields; the type alone carries the meaning.
 */
public class OnPlanetUp {
}
