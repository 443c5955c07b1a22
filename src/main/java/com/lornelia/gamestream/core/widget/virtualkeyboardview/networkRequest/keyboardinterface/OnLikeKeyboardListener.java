package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

public interface OnLikeKeyboardListener {
    void onSuccess(int type, int status, boolean isForce, String msg);

    /** Status 10006: the request may be repeated with isForce set. */
    void onNeedConfirm(int code, String keyId, int type, int status, String msg);

    /** Status 10004: the user's current state conflicts with the request. */
    void onStatusConflict(LikeOrStepStatus current, String msg);

    void onFail(String msg);
}
