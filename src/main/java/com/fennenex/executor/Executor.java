package com.fennenex.executor;

/**
 * Runs interactors (InteractorImpl is a Runnable) outside the main thread.
 */
public interface Executor {
    void run(Runnable interactor);
}
