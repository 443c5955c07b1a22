/*
 * ThreadPoolExecutor subclass whose four constructors pass straight to the superclass. Around each
 * task it runs hooks that build a snapshot string of the pool's counters. The hooks run on the
 * worker thread, so that work is added to every task's execution time.
 */
package com.lornelia.cloud.app.thirdpartycloudgame;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * With no factory or handler given, the superclass uses its default thread factory and
     * AbortPolicy.
     */
    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * Takes a rejection handler such as CustomRejectedExecutionHandler, which runs when the queue
     * is full and the pool is at its maximum size.
     */
    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Builds the flag followed by " - Name : value" pairs, e.g. "x - CurrentPoolSize : 2 -
     * CorePoolSize : 4 ...". The counts are approximate because workers change them concurrently.
     */
    private String stateThreadInfo(String flag){
        StringBuffer sb = new StringBuffer(flag);
        sb.append(" - CurrentPoolSize : ").append(getPoolSize());
        sb.append(" - CorePoolSize : ").append(getCorePoolSize());
        sb.append(" - MaximumPoolSize : ").append(getMaximumPoolSize());
        sb.append(" - ActiveTaskCount : ").append(getActiveCount());
        sb.append(" - CompletedTaskCount : ").append(getCompletedTaskCount());
        sb.append(" - TotalTaskCount : ").append(getTaskCount());
        sb.append(" - isTerminated : ").append(isTerminated());
        return sb.toString();
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r){
        stateThreadInfo("task before execute:");
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t){
        stateThreadInfo("task before after:");
    }
}
