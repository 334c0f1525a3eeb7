// Stand-in for the GameAnalytics SDK's error severity (com.gameanalytics.sdk).
package com.gameanalytics.sdk;

public enum GAErrorSeverity {
    Error
}
