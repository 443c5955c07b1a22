package com.lornelia.cloud.common.ui.callback;

/**
 * An action to run once the user confirmed or a wait ended.
 */
public interface ActionCallback {
    void callback();
}
