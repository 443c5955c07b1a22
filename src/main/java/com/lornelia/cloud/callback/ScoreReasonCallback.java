/*
 * Delivers a list of ScoreReason items, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;

import java.util.List;

public interface ScoreReasonCallback {
    void onSuccess(List<ScoreReason> resultList);
    void onFail(boolean netError, String msg);
}
