/*
 * Receives either two strings, ty and id, or a single apply string.
 */
package com.lornelia.cloud.callback;

public interface StringPairCallback {
    void onTextPair(String ty, String id);
    void onText(String apply);
}
