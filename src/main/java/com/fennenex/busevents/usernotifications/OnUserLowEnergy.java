package com.fennenex.busevents.usernotifications;

/**
 * Posted by Usuario when the user's energy runs low. Has no fields.
 */
public class OnUserLowEnergy {
}
