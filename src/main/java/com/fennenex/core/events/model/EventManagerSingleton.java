package com.fennenex.core.events.model;

/**
 * Holds the one EventManager shared by the events screens. Login loads it from the user data;
 * until then an empty manager is handed out, so callers never get null.
 */
public class EventManagerSingleton {

    private static EventManager instance;

    private EventManagerSingleton() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Replaces the shared manager. A null manager resets it to an empty one.
     */
    public static synchronized void load(EventManager eventManager) {
        instance = eventManager != null ? eventManager : new EventManager();
    }
}
