package com.lornelia.dlbaselib.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Text encoding of the cloud PC socket's binary frames: Base64 (no line breaks) of the UTF-8
 * message, so the encoded length in characters is also its length in bytes.
 */
public final class MessageCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private MessageCodec() {
    }

    public static String encode(String message) {
        return Base64.encodeToString(message.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }
}
