package com.lornelia.cloud.callback;

/**
 * Has three separate methods, and each receives a single message string.
 */
public interface TripleTextCallback {
    void onFirst(String msg);
    void onSecond(String msg);
    void onThird(String msg);
}
