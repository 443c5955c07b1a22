/*
 * A callback handed one value of type T when it fires.
 */
package com.lanvivia.voicemodel.callback;

public interface SimpleCallback1<T> {
    void callback(T value);
}
