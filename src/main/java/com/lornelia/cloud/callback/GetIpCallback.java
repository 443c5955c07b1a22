/*
 * Reports its result through one method: a success flag, a GetIpRes and a message string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.connect.GetIpRes;

public interface GetIpCallback {
    void onGetIpResult(boolean isSuccess, GetIpRes res, String msg);
}
