// Stand-in for the TapResearch SDK's placement (com.tapr.sdk). There are no surveys here: the
// survey wall is never available and showing it opens nothing.
package com.tapr.sdk;

public class TRPlacement {

    private final String placementIdentifier;

    TRPlacement(String placementIdentifier) {
        this.placementIdentifier = placementIdentifier;
    }

    public boolean isSurveyWallAvailable() {
        return false;
    }

    public void showSurveyWall(SurveyListener listener) {
        // No survey wall is available, so none opens and the listener is not called.
    }
}
