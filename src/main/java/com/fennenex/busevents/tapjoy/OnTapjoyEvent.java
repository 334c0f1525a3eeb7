package com.fennenex.busevents.tapjoy;

/**
 * Posted when a Tapjoy event happens in the game; MainActivity hands it to MainAds, which requests
 * the placement named by the event's id.
 */
public class OnTapjoyEvent {

    private TapjoyEvent tapjoyEvent;

    public OnTapjoyEvent(TapjoyEvent tapjoyEvent) {
        this.tapjoyEvent = tapjoyEvent;
    }

    public TapjoyEvent getTapjoyEvent() {
        return tapjoyEvent;
    }
}
