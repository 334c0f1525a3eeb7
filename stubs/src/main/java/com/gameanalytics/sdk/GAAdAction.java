// Stand-in for the GameAnalytics SDK's ad action (com.gameanalytics.sdk).
package com.gameanalytics.sdk;

public enum GAAdAction {
    Clicked,
    Show,
    FailedShow,
    RewardReceived,
    Loaded
}
