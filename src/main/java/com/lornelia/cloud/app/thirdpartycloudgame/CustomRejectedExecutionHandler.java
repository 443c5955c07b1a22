/*
 * Rejects a task that a ThreadPoolExecutor cannot accept by throwing RejectedExecutionException,
 * with the task and the pool's current string form in the message.
 */
package com.lornelia.cloud.app.thirdpartycloudgame;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class CustomRejectedExecutionHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        runnable.toString();
        // The exception goes back to the caller of execute or submit, so the task is neither
        // queued nor retried.
        throw new RejectedExecutionException("Task " + runnable.toString() +
                " rejected from " + threadPoolExecutor.toString());
    }
}
