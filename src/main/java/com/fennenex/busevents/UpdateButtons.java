package com.fennenex.busevents;

/**
 * Asks every registered screen and button to redraw its buttons. Has no fields.
 */
public class UpdateButtons {
}
