package com.fennenex.busevents.ads;

/**
 * Posted once Tapjoy has connected. Has no fields.
 */
public class OnTapjoyConnected {
}
