package com.fennenex.executor;

/**
 * Posts work to the UI thread, so interactor results reach the views there.
 */
public interface MainThread {
    void post(Runnable runnable);
}
