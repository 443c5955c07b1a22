package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * screenWidth and screenHeight are not documented above. The implementation stores them only on
 * the first call.
 */
public interface IVirtualKeyboardSupport extends INoProguard {
    /**
     * 启动虚拟键盘
     * @param activity 虚拟键盘所在的Activity
     * @param decorView 键盘所在的容器
     * @param fm 键盘使用的FragmentManager
     * @param info 进入键盘时绑定的键盘，可为null
     * @param keysInfo 对应info的按键集合，可为null
     * @param address 服务器地址
     * */
    void showCustomGameboard(Activity activity, ViewGroup decorView,
                             FragmentManager fm, KeyboardInfo info, KeysInfo keysInfo, String address, int screenWidth, int screenHeight);
}
