/*
 * Runs every interactor on one thread pool for the whole process, reached through getInstance.
 */
package com.fennenex.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool for every interactor.
 */
public class ThreadExecutor implements Executor {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 120;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    private static ThreadExecutor instance;

    private final ThreadPoolExecutor threadPoolExecutor;

    private ThreadExecutor() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // The LinkedBlockingQueue is unbounded, so extra threads are never started and the pool
        // stays at three threads. Further tasks wait in the queue in order.
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, workQueue);
    }

    /**
     * Synchronized so that concurrent first calls still create only one pool.
     */
    public static synchronized ThreadExecutor getInstance() {
        if (instance == null) {
            instance = new ThreadExecutor();
        }
        return instance;
    }

    @Override
    public void run(final Runnable interactor) {
        threadPoolExecutor.execute(interactor);
    }
}
