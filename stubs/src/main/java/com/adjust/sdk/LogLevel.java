// Stand-in for the Adjust SDK's log level (com.adjust.sdk).
package com.adjust.sdk;

public enum LogLevel {
    SUPRESS
}
