/*
 * Detects a screen notch and gives its height through vendor system calls, most of them found by
 * reflection. No method checks the device maker. On a system without the vendor class or method,
 * the reflective call fails and the method returns false or 0. Heights come from three different
 * places: a fixed dp value, a fixed pixel value, or the system's own answer.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 刘海屏判断，用 vivo、oppo、华为各自公开的系统接口；其他机型视为没有刘海
 */
public class NotchScreenUtil {
    private static final int VIVO_NOTCH = 0x00000020;
    private static final float VIVO_NOTCH_HEIGHT_DP = 27;
    private static final int OPPO_NOTCH_HEIGHT_PX = 80;

    /**
     * 厂商接口只在 Android 8.0 及以上提供
     */
    public static boolean isNotchScreenUtilSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            // The method is static, so the class object passed as receiver is ignored; a null
            // result fails unboxing and is caught as false.
            return (Boolean) method.invoke(feature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getNotchSizeAtVivo(Context context) {
        // A fixed 27 dp converted with rounding, for example 81 px at density 3.0.
        return CommonUtils.dip2px(context, VIVO_NOTCH_HEIGHT_DP);
    }

    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchSizeAtOppo(Context context) {
        // A constant in pixels, whatever the screen density.
        return OPPO_NOTCH_HEIGHT_PX;
    }

    public static boolean hasNotchInScreenAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海的高度（像素）
     */
    public static int getNotchSizeAtHuawei(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(util);
            // Takes the second array element; an array with fewer than two elements gives 0.
            return size == null || size.length < 2 ? 0 : size[1];
        } catch (Exception e) {
            return 0;
        }
    }
}
