/*
 * Carries a numeric connection error code alongside a message, as an IOException. All three
 * constructors end in the three-argument one, which stores the caller's message and code, then,
 * when AppInfo has a Context, replaces the message with a localized string resource looked up by
 * name for a subset of codes, or without a Context replaces it with "Code: " plus the code. In
 * develop mode a non-empty detail is appended afterwards. getMessage returns this stored text
 * rather than anything passed to IOException.
 */
package com.lornelia.base.exception;

import android.text.TextUtils;

import app.resource.util.lookup.ResourceHelper;

import com.lornelia.base.components.AppInfo;

import java.io.IOException;

public class ConnectionException extends IOException {
    /**
     * Codes 101 to 107 and the other named ERR_ constants, plus 504 and 801, get a localized
     * message; 100 and the remaining ERROR_CODE_ values keep whatever message the caller passed
     * when a Context exists.
     */
    public static final int ERROR_CODE_100 = 100;
    public static final int ERR_ENET_CLIENT_CREATE_FAILED = 101;
    public static final int ERR_UDP_PORT_CONNECTION_FAILED = 102;
    public static final int ERR_ENET_CONNECTION_FAILED = 103;
    public static final int ERR_ENET_PACKET_TOO_LARGE = 104;
    public static final int ERR_ENET_PACKET_RECEIVE_FAILED = 105;
    public static final int ERR_ENET_PACKET_SEND_FAILED = 106;
    /**
     * Maps to the same string resource as 102.
     */
    public static final int ERR_UDP_PORT_CONNECTION_ALT = 107;

    public static final int ERR_VERIFICATION_FAILED = 201;

    public static final int ERR_VIDEO_DECODER_INIT = 301;

    public static final int ERR_AUDIO_RECEIVE_FAILED = 401;
    public static final int ERROR_CODE_402 = 402;

    public static final int ERROR_CODE_501 = 501;
    public static final int ERROR_CODE_502 = 502;
    public static final int ERROR_CODE_503 = 503;
    public static final int ERROR_CODE_504 = 504;
    public static final int ERROR_CODE_601 = 601;

    public static final int ERR_VIDEO_RECEIVE_FAILED = 701;
    public static final int ERROR_CODE_702 = 702;
    public static final int ERR_VIDEO_RECEIVE_TIMEOUT = 703;

    public static final int ERROR_CODE_801 = 801;
    public static final int ERROR_CODE_802 = 802;
    public static final int ERROR_CODE_803 = 803;

    public static final int ERROR_CODE_901 = 901;
    public static final int ERROR_CODE_902 = 902;
    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_CODE_1002 = 1002;
    public static final int ERROR_CODE_1003 = 1003;
    public static final int ERROR_CODE_1004 = 1004;
    public static final int ERROR_CODE_1005 = 1005;
    public static final int ERROR_CODE_1006 = 1006;
    public static final int ERROR_CODE_1007 = 1007;
    public static final int ERROR_CODE_1008 = 1008;
    public static final int ERROR_CODE_1009 = 1009;
    public static final int ERROR_CODE_1010 = 1010;
    public static final int ERROR_CODE_1011 = 1011;
    public static final int ERROR_CODE_1012 = 1012;
    public static final int ERROR_CODE_1013 = 1013;
    public static final int ERROR_CODE_1014 = 1014;
    public static final int ERROR_CODE_1015 = 1015;

    public static final int ERROR_CODE_2000 = 2000;
    /**
     * message
     */
    private String message;
    /**
     * error code
     */
    private int    code;

    /**
     * Message and detail are empty, so with a Context an unmapped code yields an empty message,
     * and without one the message is "Code: " plus the code, e.g. "Code: 2000".
     */
    public ConnectionException(int code) {
        this("", code, "");
    }

    /**
     * Returns the error code of this exception.
     *
     * @return the error code
     */
    public int getCode() {
        // Set once in the constructor; the only way to tell codes apart, since several codes share
        // one localized text.
        return code;
    }

    @Override
    public String getMessage() {
        // Returns the field as the constructor left it; it can be null when a caller passes a null
        // message for an unmapped code and a Context exists.
        return message;
    }

    public ConnectionException(String message, int code) {
        // Empty detail means nothing is appended, even in develop mode.
        this(message, code, "");
    }

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     *
     * @param message the detail message for this exception.
     */
    public ConnectionException(String message, int code, String detail) {
        // No message is passed up; see the message field.
        super();
        this.message = message;
        this.code = code;
        // The Context is checked once here; each branch below fetches it again for the resource
        // lookup.
        if (AppInfo.getContext() != null) {
            // Codes are compared one by one; a code matching no branch keeps the caller's message.
            // Example: 102 with a Context becomes the UDP-port string resource.
            if (ERR_ENET_CLIENT_CREATE_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            } else if (ERR_UDP_PORT_CONNECTION_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (ERR_UDP_PORT_CONNECTION_ALT == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (ERR_ENET_CONNECTION_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_enet_connection_failed"));
            } else if (ERR_ENET_PACKET_TOO_LARGE == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_receive_enet_packet_too_large"));
            } else if (ERR_ENET_PACKET_RECEIVE_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
            } else if (ERR_ENET_PACKET_SEND_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
            } else if (ERR_VERIFICATION_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper.getStringId(AppInfo.getContext(), "nv_conn_exception_verification_failed"));
            } else if (ERR_VIDEO_DECODER_INIT == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_video_decoder_failed_to_initialize_tip"));
            } else if (ERR_AUDIO_RECEIVE_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper.getStringId(AppInfo.getContext(), "nv_conn_exception_audio_recive_failed"));
            } else if (ERR_VIDEO_RECEIVE_FAILED == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
            } else if (ERR_VIDEO_RECEIVE_TIMEOUT == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_timeout"));
            } else if (ERROR_CODE_801 == code) {
                // 801 and 504 reuse the resource of 101, so these three codes show identical text;
                // getCode still tells them apart.
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            } else if (ERROR_CODE_504 == code) {
                this.message = AppInfo
                        .getContext()
                        .getResources()
                        .getString(
                                ResourceHelper
                                        .getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            }
        } else {
            // Without a Context the caller's message is discarded for every code: new
            // ConnectionException("timeout", 703) gives "Code: 703".
            this.message = "Code: " + code;
        }
        // Runs after either branch and adds no separator: message "Code: 102" with detail "abc"
        // becomes "Code: 102abc".
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(detail)) {
            // 开发模式下，附加错误细节
            this.message = this.message + detail;
        }

    }
}
