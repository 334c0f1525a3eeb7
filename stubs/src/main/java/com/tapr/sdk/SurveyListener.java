// Stand-in for the TapResearch SDK's survey wall listener (com.tapr.sdk).
package com.tapr.sdk;

import java.io.Serializable;

public interface SurveyListener extends Serializable {
    void onSurveyWallOpened();

    void onSurveyWallDismissed();
}
