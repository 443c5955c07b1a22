package com.lornelia.cloud.mvp.common.callback;

/**
 * Receives each tick of a countdown, then its end.
 */
public interface CountdownObserver {
    void next(long value);

    void completed();
}
