/*
 * Holds the width and height figures of the event button's two layouts and exposes them both as
 * "w:h" strings and as width-to-height floats.
 */
package com.fennenex.core.events.customviews.eventbutton.model;

public final class EventButtonRatio {

    private static final float WIDTH = 173;
    private static final float NEW_EVENT_HEIGHT = 305;
    private static final float REGULAR_EVENT_HEIGHT = 181;

    public static String getNewEventRatioString(){
        // The %s conversion of a float gives strings such as "173.0:305.0".
        return String.format("%s:%s", WIDTH, NEW_EVENT_HEIGHT);
    }

    public static String getRegularEventRatioString(){
        return String.format("%s:%s", WIDTH, REGULAR_EVENT_HEIGHT);
    }

    public static float getNewEventRatio(){
        // Example: 173 / 305 is about 0.567, so the new-event layout is taller than it is wide.
        return WIDTH / NEW_EVENT_HEIGHT;
    }

    public static float getRegularEventRatio(){
        return WIDTH / REGULAR_EVENT_HEIGHT;
    }

}
