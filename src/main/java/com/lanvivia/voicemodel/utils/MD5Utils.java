/*
 * Hashes the UTF-8 bytes of the text; md5Decode32 simply delegates. A null input is hashed as the
 * four-letter string "null" because of String.valueOf.
 */
package com.lanvivia.voicemodel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 32-character lower-case MD5 hex digests.
 */
public class MD5Utils {
    public static String md5Decode32(String content) {
        return md5Decode32NoSecret(content);
    }

    public static String md5Decode32NoSecret(String content) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(content).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // & 0xff makes each byte unsigned, so -1 prints as "ff", and %02x pads to two digits,
            // so 16 bytes always give 32 characters.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform is required to provide MD5 and UTF-8, so this is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
