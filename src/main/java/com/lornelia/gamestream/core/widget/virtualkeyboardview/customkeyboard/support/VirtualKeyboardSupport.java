/*
 * Serves as the public entry point to the custom keyboard. It exposes one lazily created shared
 * instance, and launch calls go to a single VirtualKeyboardImpl, so repeated launches reuse the
 * same editor view. It also has helpers for measuring a screen notch and for detecting full-screen
 * devices.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AllScreenUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public class VirtualKeyboardSupport implements INoProguard {
    /**
     * There is one implementation per singleton, so every launch through getInstance() shares its
     * keyboard view.
     */
    private VirtualKeyboardImpl mVirtualKeyboardImpl = new VirtualKeyboardImpl();

    public static VirtualKeyboardSupport getInstance() {
        // Double-checked locking. The unsynchronized check avoids locking once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each creating an instance.
        if (INSTANCE == null) {
            synchronized (VirtualKeyboardSupport.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VirtualKeyboardSupport();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 返回刘海的尺寸
     *
     * 仅支持vivo、oppo和华为机型，其余情况返回0
     */
    public int getNotchInScreenSize(Activity activity) {
        // There are three vendor checks, run in a fixed order, and the first one that reports a
        // notch supplies the size. If support is missing or no check matches, the method returns
        // 0.
        if (NotchScreenUtil.isNotchScreenUtilSupport()) {
            if (NotchScreenUtil.hasNotchInScreenAtVivo(activity)) {
                return NotchScreenUtil.getNotchSizeAtVivo(activity);
            }
            if (NotchScreenUtil.hasNotchInScreenAtOppo(activity)) {
                return NotchScreenUtil.getNotchSizeAtOppo(activity);
            }
            if (NotchScreenUtil.hasNotchInScreenAtHuawei(activity)) {
                return NotchScreenUtil.getNotchSizeAtHuawei(activity);
            }
        }
        return 0;
    }

    /**
     *  是否是全面屏设备
     *          @see AllScreenUtil#isAllScreen(Context)
     */
    public boolean isAllScreenDevice(Context context) {
        return AllScreenUtil.isAllScreen(context);
    }

    /**
     * 对外开放的启动自定义键盘方法
     *
     * @param activity 虚拟键盘所在的Activity
     * @param decorView 键盘所在的容器
     * @param fm 键盘使用的FragmentManager
     * @param info 进入键盘时绑定的键盘，可为null
     * @param keysInfo 对应info的按键集合，可为null
     * @param address 服务器地址
     * */
    public void showCustomGameboard(Activity activity, ViewGroup decorView,
                                    FragmentManager fm, KeyboardInfo info, KeysInfo keysInfo, String address, int screenWidth, int screenHeight) {
        mVirtualKeyboardImpl.showCustomGameboard(activity, decorView, fm, info, keysInfo, address, screenWidth, screenHeight);
    }

    /**
     * volatile makes the reference written inside the lock visible to threads that read it in the
     * unsynchronized first check.
     */
    private static volatile VirtualKeyboardSupport INSTANCE = null;
}
