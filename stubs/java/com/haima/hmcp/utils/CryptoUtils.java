/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 * The cToken is the SHA-1 hex of the joined parts.
 */
package com.haima.hmcp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CryptoUtils {

    public static String generateCToken(String packageName, String userId, String userToken,
                                        String accessKeyId, String channelId, String accessKey) {
        StringBuilder joined = new StringBuilder();
        for (String part : new String[]{packageName, userId, userToken, accessKeyId, channelId, accessKey}) {
            joined.append(part == null ? "" : part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
