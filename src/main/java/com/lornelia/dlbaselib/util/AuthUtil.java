package com.lornelia.dlbaselib.util;

import java.util.Map;

/**
 * The "auth" value of a request and the encrypted request and response bodies. auth is the
 * signature ({@link ParamSigner#sign}) of the text given, normally the sign string of the
 * parameters put so far. Bodies are the parameters as JSON, encrypted with the named key by
 * {@link EncryptUtil}.
 */
public final class AuthUtil {

    private AuthUtil() {
    }

    public static String createAuth(String signString) {
        return ParamSigner.sign(signString);
    }

    public static String encrypt(Map<?, ?> params, String keyName) {
        return EncryptUtil.encrypt(JsonUtils.toJson(params), keyName);
    }

    /**
     * The decrypted JSON text, or null when the data does not decrypt with the key.
     */
    public static String decrypt(String data, String keyName) {
        return EncryptUtil.decrypt(data, keyName);
    }

    public static String encryptPassword(String password, String keyName) {
        return EncryptUtil.encrypt(password, keyName);
    }
}
