// Stand-in for the ironSource mediation SDK's logger registry (com.ironsource.mediationsdk). The
// loggers added here get every line the SDK logs; the stand-in SDK logs nothing of its own.
package com.ironsource.mediationsdk.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSourceLoggerManager {

    private static final IronSourceLoggerManager INSTANCE = new IronSourceLoggerManager();

    private final List<IronSourceLogger> loggers = new CopyOnWriteArrayList<>();

    private IronSourceLoggerManager() {
    }

    public static IronSourceLoggerManager getLogger() {
        return INSTANCE;
    }

    public void addLogger(IronSourceLogger logger) {
        if (logger != null) {
            loggers.add(logger);
        }
    }
}
