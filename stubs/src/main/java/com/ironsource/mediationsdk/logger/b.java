// Stand-in for the ironSource mediation SDK's public logger that hands each log line to a
// LogListener (com.ironsource.mediationsdk.logger.b, the name the SDK ships it under).
package com.ironsource.mediationsdk.logger;

public class b extends IronSourceLogger {

    private final LogListener listener;

    public b(LogListener listener, int debugLevel) {
        super(debugLevel);
        this.listener = listener;
    }

    @Override
    public void log(IronSourceTag tag, String message, int logLevel) {
        if (listener != null && logLevel >= getDebugLevel()) {
            listener.onLog(tag, message, logLevel);
        }
    }
}
