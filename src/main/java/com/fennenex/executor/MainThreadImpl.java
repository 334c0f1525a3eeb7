/*
 * Runs posted runnables on the UI thread, from any caller thread, through a Handler bound to the
 * main Looper.
 */
package com.fennenex.executor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadImpl implements MainThread {

    private final Handler handler;

    public MainThreadImpl() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
