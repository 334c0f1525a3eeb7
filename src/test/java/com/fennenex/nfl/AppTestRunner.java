package com.fennenex.nfl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.util.inject.Injector;

/**
 * Robolectric with a fresh sandbox for each test: each test starts the app as a new process does, with the
 * app's static state (Config, the singletons, Launcher's bootstrap URL) not yet set.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private AppTestRunner(Class<?> testClass, Injector injector) throws InitializationError {
        super(testClass, injector);
    }

    private AndroidSandbox current;

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        try {
            current = new AppTestRunner(getTestClass().getJavaClass(), defaultInjector().build()).sharedSandbox(method);
            return current;
        } catch (InitializationError e) {
            throw new IllegalStateException(e);
        }
    }

    /** The test's process ends with it: its sandbox's main thread stops. */
    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        if (current != null) current.shutdown();
        current = null;
    }

    private AndroidSandbox sharedSandbox(FrameworkMethod method) {
        return super.getSandbox(method);
    }
}
