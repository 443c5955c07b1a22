package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 服务器维修（重连前修复）的结果
 */
public class RepairServerRes extends ResponseBean<String> {
}
