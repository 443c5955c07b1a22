/*
 * Receives either a single message string or a String-to-String HashMap of data.
 */
package com.lornelia.cloud.callback;

import java.util.HashMap;

public interface DataCallback {
    void onMessage(String msg);
    void onMap(HashMap<String, String> data);
}
