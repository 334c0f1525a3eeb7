package com.fennenex.busevents;

/**
 * Posted by Usuario after the user's data has been updated. Has no fields.
 */
public class OnUserUpdate {
}
