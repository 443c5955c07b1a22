/*
 * Holds one process-wide scheduled executor with a single worker thread. post runs a task as soon
 * as the thread is free and postDelayed runs it after the delay, so tasks never run at the same
 * time.
 */
package com.obtaren.easdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background worker for the SDK's database work and its delayed retries, run in posting order.
 */
public class ThreadUtils {
    private static final ThreadUtils sInstance = new ThreadUtils();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "easdk-worker");
        // A daemon worker does not keep the process alive by itself.
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadUtils getInstance() {
        return sInstance;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
