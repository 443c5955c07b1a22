package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;

/**
 * 服务器维修的结果。isOnline 为 true 时 repairServerRes 不为 null；errorCode 为 0 表示没有收到回复
 */
public interface OnRepairServerListener {
    void onRepairServer(boolean isOnline, RepairServerRes repairServerRes, String errorMsg, int errorCode);
}
