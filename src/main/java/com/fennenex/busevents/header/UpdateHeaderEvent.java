package com.fennenex.busevents.header;

/**
 * Asks every registered fragment to redraw its header, with or without animation.
 */
public class UpdateHeaderEvent {

    private boolean animated;

    public UpdateHeaderEvent(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }
}
