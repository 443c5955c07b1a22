/*
 * Constants for build environments: an application package name, per-environment API, web and
 * WebSocket base URLs, the environment names dev, pre, rc, test and release, and small status and
 * level codes.
 */
package com.lanvivia.voicemodel.config;

/**
 * 环境配置常量
 */
public interface EnvConstants {
    /**
     * The error codes are negative, with ERROR_CODE_MIN at -100 below MINOR_ERROR_CODE at -10;
     * ZERO_CODE and NORMAL_CODE share 0.
     */
    int ERROR_CODE_MIN = -100;
    int ZERO_CODE = 0;
    int MINOR_ERROR_CODE = -10;
    int NORMAL_CODE = 0;
    int LEVEL_ONE = 1;
    int LEVEL_TWO_CODE = 2;
    int LEVEL_THREE = 3;
    int LEVEL_FOUR = 4;

    String APP_PACKAGE_NAME = "com.thyy.az";

    /**
     * Every base URL here ends with a slash, so relative paths can be appended directly.
     */
    String DEV_API_URL = "http://api-dev.service.example/";

    String TEST_API_URL = "http://api-test.service.example/";

    String PRE_API_URL = "http://api-pre.service.example/";

    String RC_API_URL = "http://api-rc.service.example/";

    String RELEASE_API_URL = "http://api.service.example/";


    String YUN_TEST_URL = "https://web-test.service.example/";

    String YUN_TEST_WEB_URL = "https://web-test.service.example/";

    String YUN_PRE_URL = "https://web-pre.service.example/";

    String YUN_URL = "https://web.service.example/";

    String YUN_RELEASE_URL = "https://web.service.example/";

    String WSS_TEST_URL = "http://ws-test.service.example/";

    String WSS_URL = "http://ws.service.example/";

    String ENV_DEV = "dev";

    String ENV_PRE = "pre";

    String ENV_RC = "rc";

    String ENV_TEST = "test";

    String ENV_RELEASE = "release";

}
