// Stand-in for the GameAnalytics SDK's progression status (com.gameanalytics.sdk).
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Complete
}
