// Stand-in for the ironSource mediation SDK's log listener (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
