/*
 * A callback that takes no value and returns nothing.
 */
package com.lanvivia.voicemodel.callback;

public interface SimpleCallback {
    void callback();
}
