package com.fennenex.busevents.ads;

/**
 * Posted by AdsCappingManager whenever its capping data is replaced. Has no fields.
 */
public class OnAdsCappingUpdated {
}
