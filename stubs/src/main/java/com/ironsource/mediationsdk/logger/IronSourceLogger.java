// Stand-in for the ironSource mediation SDK's logger base (com.ironsource.mediationsdk): a sink for
// the SDK's log lines, each tagged with the part of the SDK that wrote it.
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {

    public enum IronSourceTag {
        API,
        ADAPTER_API,
        NATIVE,
        INTERNAL
    }

    private final int debugLevel;

    protected IronSourceLogger(int debugLevel) {
        this.debugLevel = debugLevel;
    }

    public int getDebugLevel() {
        return debugLevel;
    }

    public abstract void log(IronSourceTag tag, String message, int logLevel);
}
