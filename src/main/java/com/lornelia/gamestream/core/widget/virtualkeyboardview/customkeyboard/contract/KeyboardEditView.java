/*
 * Declares the callbacks a presenter uses while a keyboard is edited. They show its detail and
 * info, rename it, switch a loading state, list categories, show a toast and end the edit.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.vkeyboard.event.KeyboardChangedEvent;
import com.lornelia.gamestream.core.widget.vkeyboard.event.KeyboardDetailEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

public interface KeyboardEditView {
	void showKeyboardDetail(KeyboardDetailEvent event);
	void showKeyboardInfo(KeyboardInfo keyboardInfo);
    /** 键盘改变事件的回调 */
    void onKeyboardChanged(KeyboardChangedEvent event);
    void setKeyboardName(String name);
    void showLoading();
    void finishEdit();

    void hideLoading();
    /**
     * The wildcard type lets a list of any IVKeyboardListBean subtype be passed as it is.
     */
    void showClassifies(List<? extends IVKeyboardListBean> classifies);
    void showToast(String img);
}
