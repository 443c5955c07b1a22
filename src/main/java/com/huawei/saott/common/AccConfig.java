package com.huawei.saott.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Acceleration settings parsed from the "Result" object of the config response. Field defaults are
 * what callers get whenever the loader falls back to a new AccConfig(). update_duration is in
 * seconds: with 1800, a fetched config is reused for 30 minutes.
 */
public class AccConfig {
    public String Partner_ID;

    // base url delivered by the config service
    public String dpuServer;

    public boolean accByNetworkStatusTrueSetCtrl = true;

    public boolean accByNetworkStatusFalseSetCtrl = false;

    public int accelMode = 3;

    // Bandwidth estimate method; measured/predicted
    public int bandwidthAPMMethod = 1;

    // Collect user experience data URL
    public String expReportUrl = "http://203.0.113.10:5006/eturbo/snac/v1/apmReportSpeedResult";

    // Domain name extraction strategy
    public int domainExtractsPolicy = 1;

    // How to handle more than the max allowed counts of IP accelerations
    public int singleAccMaxIpForbidPolicy = 1;
    // the config update duration
    public int update_duration = 1800;

    // socket timeout
    public int socketTimeoutTime = 8;

    // testserver Config
    public DelayServer testServerUrl = new DelayServer();

    // bandwidthConfig Config
    public BandwidthConfig bandwidthConfig = new BandwidthConfig();

    // TimedelayConfig Config
    public TimedelayConfig timedelayConfig = new TimedelayConfig();

    // Enable multi-IP acceleration / Top 6 range
    public String accMoreOrTop6 = "ON";

    // max acc ip count
    public int singleAccMaxIpNum = 6;

    // accelerated IP strategy
    public int repeatIpAccPolicy = 1;

    // whether report up Error Code
    public boolean isErrcodeReport = true;

    // upErrorCodeConfigList Config
    public List<UpErrorCodeConfig> upErrorCodeConfig = new ArrayList<>();

    /**
     * Bound to the JSON key ampDetailConfig, spelled as the field name stands.
     */
    public ApmDetailConfig ampDetailConfig = new ApmDetailConfig();

    //enable the dial test
    public boolean isDialTest = false;

    //the duration of the dial test
    public int dialDuration = 120;

    /**
     * Inner classes are not static, so instances exist only through an enclosing AccConfig. The
     * field initializers create one per config.
     */
    public class DelayServer {
        // delay server url
        public String delayServer = "https://203.0.113.30/v1/delaytestservers";
        // speed server url
        public String bwServer = "https://203.0.113.30/v1/bwtestservers";
    }

    public class BandwidthConfig {
        // Bandwidth sampling period
        public int samplePeriod = 1;

        // Bandwidth sampling time
        public int sampleTime = 4;

        public int sampleGateway = 4;
    }

    public class TimedelayConfig {

        public int pingPkg = 123;

        public int timedelayGateway = 30;

        public String enable = "ON";
    }

    /**
     * Entries have no defaults. Both ints stay 0 unless the server's list supplies them.
     */
    public class UpErrorCodeConfig {

        public int periodReportTime;

        public int periodReportErrorCode;

    }


    public class ApmDetailConfig {

        public boolean isApmDetailed = false;

        public String apmReportUrl="http://203.0.113.20:5006/eturbo/snac/v2/reportExperienceXdr";

        public int apmUpDuration=300;

        public int bandwidthDelayDuration=2;
    }


}
