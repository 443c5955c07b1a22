/*
 * Reports its result through one method: a success flag, a RepairServerRes and a message string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;

public interface RepairServerCallback {
    void onRepairServerResult(boolean isSuccess, RepairServerRes res, String msg);
}
