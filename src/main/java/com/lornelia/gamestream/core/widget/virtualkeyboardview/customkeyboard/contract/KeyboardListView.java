/*
 * Declares what the keyboard list screen must offer its presenter. It covers the loading and empty
 * states, toasts, a loading dialog around save requests, the category and keyboard lists, a
 * key-conflict prompt and a save-success callback. KeyboardListPresenter drives these calls and
 * also reads the current key id and the selected keyboard back from the screen.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

/**
 * 描述：键盘列表界面的接口
 */
public interface KeyboardListView {

    //////////////////////////////////////////////////////////////////////////////////
    //                                 ACTIONS                                     //
    //////////////////////////////////////////////////////////////////////////////////

    /** 显示提示信息 */
    void showToast(String msg);
    /** 隐藏加载中 */
    void hideLoadingView();
    /** 显示空布局 */
    void showEmptyView();
    /** 保存返回状态码10005时的提示 */
    void showKeyConflict(String conflictInfo, int keyId);
    /** 显示加载中对话框 */
    void showLoadingDialog();
    /** 隐藏加载中对话框 */
    void hideLoadingDialog();
    /** 展示分类列表 */
    void showClassifyList(List<ClassifyData> datas);
    /** 展示键盘列表数据 */
    void showKeyboardList(List<KeyboardInfo> datas);
    /** 操作成功后的回调 */
    void onSaveSuccess(String msg, String keyName, String operation);
    /** 刷新列表 */
    void refreshKeyboardList();

    //////////////////////////////////////////////////////////////////////////////////
    //                                 GETTER                                       //
    //////////////////////////////////////////////////////////////////////////////////
    int getCurrentKeyId();
    /**
     * KeyboardListPresenter calls both getters only after a successful delete, and only after
     * onSaveSuccess has run. The selected keyboard is removed from the cached recent list, and the
     * current key id goes into the posted KeyboardChangedEvent.
     */
    KeyboardInfo getSelectedKeyboard();
}
