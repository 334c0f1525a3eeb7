package com.fennenex.busevents;

/**
 * An event that asks for nothing; its subscriber does nothing with it. Has no fields.
 */
public class NoEvent {
}
