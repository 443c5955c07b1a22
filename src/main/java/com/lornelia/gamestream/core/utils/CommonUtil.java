/*
 * Tells whether a host string is a literal IPv4 address.
 */
package com.lornelia.gamestream.core.utils;

import java.util.regex.Pattern;

/**
 * 地址判断
 */
public class CommonUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 是否为点分十进制的 IPv4 地址
     */
    public static boolean isIp(String host) {
        return host != null && IPV4.matcher(host).matches();
    }
}
