package com.huawei.saott.common;

/**
 * QoS API addresses. The system property saott.server (a base URL such as
 * http://127.0.0.1:8080) replaces both hosts; the config service may switch baseUrl later through
 * its dpuServer.
 */
public class ApiConfig {
    private static final String SERVER = System.getProperty("saott.server");

    public static String baseUrl = SERVER != null ? SERVER : "http://203.0.113.10:5006";

    public static final String TOKEN_HOST = SERVER != null ? SERVER : "http://203.0.113.10";

    public static final String GOOD_NET_MESSAGE = "the net status is good need not to acc";
}
