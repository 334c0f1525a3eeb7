package com.fennenex.busevents;

/**
 * Posted by an interactor when a server response reports a planet level-up. Has no fields.
 */
public class OnInteractorImplPlanetLevelUp {
}
