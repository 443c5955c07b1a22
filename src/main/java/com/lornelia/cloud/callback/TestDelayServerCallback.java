package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.TestDelayServerData;

/**
 * Takes a noRepair flag, a TestDelayServerData and a desc string through its single method.
 */
public interface TestDelayServerCallback {
    void onTestDelayServer(boolean noRepair, TestDelayServerData testDelayServer, String desc);
}
