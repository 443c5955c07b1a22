package com.lornelia.dlbaselib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Request signing: the text to sign is the parameters joined by {@link ParamJoiner}, and a
 * signature is the lower-case hex MD5 of the UTF-8 text.
 */
public final class ParamSigner {

    private ParamSigner() {
    }

    public static String buildSignString(Map<String, ?> params) {
        return ParamJoiner.join(params);
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
