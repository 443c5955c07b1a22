/*
 * Holds constant base URLs for several backend services, grouped by service and by environment:
 * dev, test, pre, rc and production. Each non-empty value ends with a slash, so a relative path
 * can be appended directly. Several constants with a numeric suffix hold the same value as their
 * unsuffixed counterpart.
 */
package com.lornelia.cloud.util;

public class ServerUrls {

    /**
     * All three SWL constants name the same host and port, so any of them reaches one server.
     */
    public static final String SWL_URL = "http://zkswl.cloud.example:9092/",
            SWL_URL_2 = "http://zkswl.cloud.example:9092/",
            SWL_URL_3 = "http://zkswl.cloud.example:9092/";
    /**
     * The tech SWL test and tech test constants point at one test node and port.
     */
    public static final String TECH_SWL_TEST_URL = "http://node.swl.slb.test.corp.example:9092/";
    public static final String TECH_TEST_URL = "http://node.swl.slb.test.corp.example:9092/";
    /**
     * WAP test plus gateway pre-release and production URLs; GW_URL and GW_URL_2 are equal, as are
     * the two WAP test values.
     */
    public static final String WAP_TEST_URL = "http://waptest.cloud.example/",
            WAP_TEST_URL_2 = "http://waptest.cloud.example/",
    GW_PRE_URL = "http://app.gw.pre.cloud.example/",
            GW_URL = "http://app.gw.cloud.example/",
    GW_URL_2 = "http://app.gw.cloud.example/",
            EMPTY_URL = "";
    /**
     * VSR base URLs for test, pre-release and production.
     */
    public static final String VSR_TEST_URL = "http://vsresstest.cloud.example/",
            VSR_PRE_URL = "http://vsresspre.cloud.example/",
            EMPTY_URL_2 = "",
            VSR_URL = "http://vsress.cloud.example/";
    /**
     * Only these YUN URLs use HTTPS; every other constant here uses plain HTTP.
     */
    public static final String YUN_TEST_URL = "https://mgrtest.cloud.example/",
            YUN_TEST_URL_2 = "https://mgrtest.cloud.example/",
            YUN_PRE_URL = "https://mgrpre.cloud.example/",
            YUN_URL = "https://mgr.cloud.example/",
            YUN_URL_2 = "https://mgr.cloud.example/";
    /**
     * BC_DEV_URL_ALT equals BC_DEV_URL below, and each BC _2 constant below equals its counterpart
     * here.
     */
    public static final String BC_DEV_URL_ALT = "http://bcdev.cloud.example/";
    public static final String BC_TEST_URL = "http://bctest.cloud.example/";
    public static final String BC_PRE_URL = "http://bcpre.cloud.example/";
    public static final String BC_RC_URL = "http://bcrc.cloud.example/";
    public static final String BC_URL = "http://bc.cloud.example/";
    /**
     * API ESS and ZK constants alternate here: API ESS has test, pre, rc and production URLs, and
     * ZK has dev, test, pre, rc and wap.
     */
    public static final String API_ESS_TEST_URL = "http://apiesstest.cloud.example/";
    public static final String API_ESS_TEST_URL_2 = "http://apiesstest.cloud.example/";
    public static final String ZK_DEV_URL = "http://zkdev.cloud.example/";
    public static final String API_ESS_PRE_URL = "http://apiesspre.cloud.example/";
    public static final String ZK_TEST_URL = "http://zktest.cloud.example/";
    public static final String API_ESS_RC_URL = "http://apiessrc.cloud.example/";
    public static final String ZK_PRE_URL = "http://zkpre.cloud.example/";
    public static final String API_ESS_URL = "http://apiess.cloud.example/";
    public static final String ZK_RC_URL = "http://zkrc.cloud.example/";
    public static final String ZK_WAP_URL = "http://zkwap.cloud.example/";
    public static final String BC_DEV_URL = "http://bcdev.cloud.example/";
    public static final String BC_TEST_URL_2 = "http://bctest.cloud.example/";
    public static final String BC_PRE_URL_2 = "http://bcpre.cloud.example/";
    public static final String BC_RC_URL_2 = "http://bcrc.cloud.example/";
    public static final String BC_URL_2 = "http://bc.cloud.example/";
    /**
     * WAP environment URLs; WAP_TEST_URL_3 repeats WAP_TEST_URL.
     */
    public static final String WAP_DEV_URL = "http://wapdev.cloud.example/";
    public static final String WAP_TEST_URL_3 = "http://waptest.cloud.example/";
    public static final String WAP_PRE_URL = "http://app.wap.pre.cloud.example/";
    public static final String WAP_RC_URL = "http://waprc.cloud.example/";
    public static final String WAP_ESS_URL = "http://wapess.cloud.example/";
    /**
     * Open-platform URLs; each _2 constant repeats its unsuffixed value.
     */
    public static final String OPEN_TEST_URL = "http://open.test.cloud.example/";
    public static final String OPEN_TEST_URL_2 = "http://open.test.cloud.example/";
    public static final String OPEN_PRE_URL = "http://open.pre.cloud.example/";
    public static final String OPEN_URL = "http://open.cloud.example/";
    public static final String OPEN_URL_2 = "http://open.cloud.example/";
    /**
     * The statistics test URLs carry an explicit port, unlike the pre-release and production ones.
     */
    public static final String STAT_TEST_URL = "http://app.stat.test.cloud.example:1024/";
    public static final String STAT_TEST_URL_2 = "http://app.stat.test.cloud.example:1024/";
    public static final String STAT_PRE_URL = "http://app.stat.pre.cloud.example/";
    public static final String STAT_URL = "http://app.stat.cloud.example/";
    public static final String STAT_URL_2 = "http://app.stat.cloud.example/";

}
