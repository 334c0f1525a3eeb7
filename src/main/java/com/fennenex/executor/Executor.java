package com.fennenex.executor;

/**
 * Runs interactors outside the main thread.
 */
public interface Executor {
    void run(Interactor interactor);
}
