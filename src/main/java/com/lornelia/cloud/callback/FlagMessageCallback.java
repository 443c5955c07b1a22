/*
 * Takes a boolean isEquipment flag and a message string through its single method.
 */
package com.lornelia.cloud.callback;

public interface FlagMessageCallback {
    void onFlagMessage(boolean isEquipment, String message);
}
