// Stand-in for the TapResearch SDK's placement listener (com.tapr.sdk).
package com.tapr.sdk;

public interface PlacementListener {
    void onPlacementReady(TRPlacement placement);
}
