/*
 * Contract between the keyboard list screen and its presenter. The view asks for keyboard pages, a
 * keyboard's keys and the background list. The presenter answers through showKeyboards,
 * showLoadMoreFailed, openEditor, showBgName and showToast.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import java.util.List;

public interface VKeyboardContract {
    interface KeyboardPresenter extends BasePresenter {
        /**
         * pageIndex starts at 1. In VKeyboardPresenter, isFirstPage decides whether the blocking
         * loading dialog is shown.
         */
        void loadKeyboardPage(int pageIndex, boolean isFirstPage);

        void requestKeysInfo(KeyboardInfo info);

        boolean isViewAttached();

        void loadBackgrounds();
    }

    interface KeyboardView extends BaseView<KeyboardPresenter> {
        void showKeyboards(List<KeyboardInfo> keyboardInfoList);

        void showLoadMoreFailed();

        void openEditor(KeyboardInfo keyboardInfo, KeysInfo keysInfo);

        void showBgName(String bgName);

        void showToast(String msg);
    }
}
