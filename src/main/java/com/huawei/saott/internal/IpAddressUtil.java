/*
 * Checks whether a string is exactly a dotted IPv4 address, each part 0 to 255 without leading
 * zeros; null gives false.
 */
package com.huawei.saott.internal;

import java.util.regex.Pattern;

public class IpAddressUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static boolean isIpAddress(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
