package com.huawei.saott.util;

import android.util.Base64;

public class DigestUtils {

    /**
     * Base64 without line breaks, as WSSE digests are sent.
     */
    public static String encode(byte[] digest) {
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
