/*
 * Each getter rereads the system property on every call, so setting or clearing it at runtime
 * changes the next URL returned; App.ENV decides only when the property is missing or empty.
 * getYunUrl maps dev to test's page URL and RC, like any unmatched value, to the release page URL,
 * whereas getBaseUrl gives RC its own API URL.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.config.EnvConstants;

/**
 * Base URLs of the voice API and of the web pages it serves, by the environment in App.ENV. The
 * system property voice.server, when set, replaces both (the local stand-in server).
 */
public final class ApiUrlProvider {
    public static final String SERVER_PROPERTY = "voice.server";

    private ApiUrlProvider() {
    }

    private static String override() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return null;
        }
        // A slash is appended when missing, so relative paths such as voice/user/me resolve below
        // the given path rather than replacing its last segment; "x/api" becomes "x/api/".
        return server.endsWith("/") ? server : server + "/";
    }

    public static String getBaseUrl() {
        String server = override();
        if (server != null) {
            return server;
        }
        switch (App.ENV) {
            case EnvConstants.ENV_DEV:
                return EnvConstants.DEV_API_URL;
            case EnvConstants.ENV_TEST:
                return EnvConstants.TEST_API_URL;
            case EnvConstants.ENV_PRE:
                return EnvConstants.PRE_API_URL;
            case EnvConstants.ENV_RC:
                return EnvConstants.RC_API_URL;
            default:
                return EnvConstants.RELEASE_API_URL;
        }
    }

    public static String getYunUrl() {
        String server = override();
        if (server != null) {
            return server;
        }
        switch (App.ENV) {
            case EnvConstants.ENV_DEV:
            case EnvConstants.ENV_TEST:
                return EnvConstants.YUN_TEST_URL;
            case EnvConstants.ENV_PRE:
                return EnvConstants.YUN_PRE_URL;
            default:
                return EnvConstants.YUN_URL;
        }
    }
}
