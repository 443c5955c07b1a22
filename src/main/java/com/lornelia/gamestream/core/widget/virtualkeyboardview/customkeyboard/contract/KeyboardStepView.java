/*
 * Declares the callbacks of the keyboard detail screen. They cover page and like loading states,
 * toasts, step and like results, the loaded and saved keyboard, updates to one list entry by
 * position and turning refresh on or off.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

/**
 * 描述：键盘详细信息界面的接口
 */
public interface KeyboardStepView {

    //////////////////////////////////////////////////////////////////////////////////
    //                                 ACTIONS                                      //
    //////////////////////////////////////////////////////////////////////////////////
    void showLoadingView();
    void hideLoadingView();
    void showLikeLoading();
    void hideLikeLoading();
    void showToast(String info);
    void onStepResult(String keyboardInfo, boolean isStep);
    void onKeyboardLoaded(KeyboardInfo info);
    void updateListItem(int position, IVKeyboardListBean data);
    /**
     * Hands back the saved keyboard together with its keys, the list position it belongs to and
     * its bind map string.
     */
    void onKeyboardSaved(KeyboardInfo info, KeysInfo keysInfo, int listPosition, String listItemBindMap);
    void updateLikeState(int position, int payload, boolean like);
    void setRefreshEnabled(boolean enable);
    void updateLikeStatus(LikeOrStepStatus status);
}
