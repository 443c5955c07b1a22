/*
 * Splits the session-duration request into success with the parsed SessionUserInfoRes and failure
 * with a DLFailLog.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;

/**
 * 会话时长信息
 */
public interface OnGetSessionUserInfoListener {
    void onGetSessionUserInfoSuccess(SessionUserInfoRes sessionUserInfoRes);

    void onGetSessionUserInfoFailed(DLFailLog failLog);
}
