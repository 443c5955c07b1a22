package com.lornelia.dlbaselib.util;

import android.os.Build;

/**
 * Tells the vendor ROMs whose floating-window (overlay) permission has its own switch and
 * settings screen: MIUI, EMUI/Magic UI, ColorOS, Funtouch OS and Flyme.
 */
public final class RomUtil {

    private static final String[] SPECIAL_MANUFACTURERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    private RomUtil() {
    }

    public static boolean isSpecialRom() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        for (String special : SPECIAL_MANUFACTURERS) {
            if (special.equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }
}
