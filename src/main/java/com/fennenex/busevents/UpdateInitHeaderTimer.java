package com.fennenex.busevents;

/**
 * Asks MainActivity to restart the header timer. Has no fields.
 */
public class UpdateInitHeaderTimer {
}
