package com.huawei.saott.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Requests carry the app's package name (tappid) and a SHA-256 over the app's signing
 * certificate joined with the device's address.
 */
public class SignatureUtil {

    public static String getTappid(Context context) {
        return context.getPackageName();
    }

    /**
     * The hex SHA-256 of the first signing certificate, or "" when the package has none.
     */
    public static String getSignatureSeed(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return sign(signatures[0].toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return "";
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
