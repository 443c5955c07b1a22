/*
 * Drives an acceleration session against a remote QoS service: it applies for, releases, queries
 * and replaces a QoS instance through signed JSON HTTP posts, and reports each step through
 * DataReporter. A start first loads an AccConfig and pushes its settings into the HTTP client and
 * the error-code, reporting and delay helpers. On the ctnet APN it then fetches a token; in every
 * case it next resolves the media components' domains into flow properties. Depending on
 * configuration it may sample bandwidth before applying, skip the apply when the network is fast
 * enough, or apply at once and only report a later sample. Apply-path failures go through
 * checkErrcodeAndReport, whose ErrcodeManager rules decide whether an extra apply body carrying
 * errorInfo is posted.
 */
package com.huawei.saott;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.util.BandwidthCallback;
import com.huawei.saott.util.DataReporter;
import com.huawei.saott.internal.DelayManager;
import com.huawei.saott.util.DeviceUtils;
import com.huawei.saott.internal.DomainParseCallback;
import com.huawei.saott.internal.DomainParser;
import com.huawei.saott.internal.ErrcodeManager;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.internal.HttpTokenClient;
import com.huawei.saott.internal.IpAddressUtil;
import com.huawei.saott.util.Logger;
import com.huawei.saott.internal.PermissionUtil;
import com.huawei.saott.util.PrefsUtils;
import com.huawei.saott.internal.ReportUtil;
import com.huawei.saott.internal.SignatureUtil;
import com.huawei.saott.util.TaskRunner;
import com.huawei.saott.common.AccConfig;
import com.huawei.saott.common.AccConfigLoader;
import com.huawei.saott.common.ApiConfig;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;
import com.huawei.saott.speedtest.BandwidthSampler;
import com.huawei.saott.speedtest.BandwidthTest;
import com.huawei.saott.speedtest.SpeedTestManager;

import java.util.ArrayList;
import java.util.List;


public class AccelerationManager implements BaseSDKInterface {
    private static final String TAG = "AccelerationSDKImp";
    /**
     * Static, so it counts apply requests across every instance. Each sendAccelerationRequest
     * increments it before reporting, so the first request reports "1". Error-report posts from
     * reportAccelerationException leave it unchanged.
     */
    public static int requestCount = 0;
    private static final String APPLY_PATH = "/eturbo/snac/v1/applyQoSResourceRequest";
    /**
     * The instance id is appended directly after the query parameter name, so stopInstance builds
     * the release URL by plain concatenation.
     */
    private static final String RELEASE_PATH = "/eturbo/snac/v1/releaseQoSResourceRequest?InstanceID=";
    private static final String MODIFY_PATH = "/eturbo/snac/v1/modifyQoSResourceRequest?InstanceID=";
    private static final String QUERY_PATH = "/eturbo/snac/v1/queryTransactionList";
    private static final String TOKEN_PATH = "/qos-api/getToken?appid=";
    /**
     * Overwritten by fetchTokenAndAccelerate before each token request and used only to build the
     * token URL. The PartnerAPPID sent in request bodies comes from the appid argument instead.
     */
    private static String appId = "bcmTest";
    private static AccelerationManager instance;
    /**
     * Set when configuration loads in fetchConfigAndStart. startBandwidthTestByNetwork,
     * startBandwidthTest and checkErrcodeAndReport dereference it directly, and every path that
     * reaches them runs after onConfigLoaded has stored it.
     */
    private AccConfig accConfig;
    private Context context;
    /**
     * Sent as Province in apply and stop bodies; nothing in this class changes it.
     */
    private int province = 999999;
    /**
     * Holds the body of the most recent apply, stop or query request for getLastRequest. A
     * successful token fetch replaces it with a plain text line rather than JSON, and the next
     * apply overwrites that.
     */
    private String lastRequest = "";

    /**
     * Posts a body built by buildQueryJson and maps the reply. Code "00000" passes the "result"
     * string to onSuccess with code 0. Any other numeric Code goes to onFail with that number and
     * the Description. A transport failure gives 11011, and an empty, Code-less or non-numeric
     * reply gives 11004. Each outcome is reported through DataReporter with the same first
     * argument, 7, used when the query starts.
     */
    @Override
    public void queryAccelerationStatus(Context context, String accessKey, String secretKey, String appid, String serviceId, final AccelerationCallBack callback) {
        String data = buildQueryJson(context, appid, serviceId);
        Logger.log(TAG, "queryAccelerationRequest request : " + data);
        lastRequest = data;
        String url = ApiConfig.baseUrl + QUERY_PATH;
        DataReporter.getInstance().report(7, System.currentTimeMillis(), "1", null, null);
        // No token is sent for a query; the empty string fills the token slot that apply requests
        // use.
        HttpClient.getInstance().post(accessKey, secretKey, "", url, new HttpCallback() {
            @Override
            protected void onFailure(String msg) {
                Logger.log(TAG, "query acc status Request fail: " + msg);
                DataReporter.getInstance().report(7, System.currentTimeMillis(), "0", "11011", null);
                callback.onFail(11011, msg);
            }

            @Override
            protected void onResponse(String msg) {
                Logger.log(TAG, msg);
                try {
                    JSONObject jsonObject = JSON.parseObject(msg);
                    // A null parse result or a missing Code is turned into a JSONException, so the
                    // single catch below reports it as 11004.
                    if (jsonObject == null || jsonObject.getString("Code") == null) {
                        throw new JSONException("response is empty or has no Code");
                    }
                    String errcode = jsonObject.getString("Code");
                    if (errcode.equals("00000")) {
                        String result = jsonObject.getString("result");
                        DataReporter.getInstance().report(7, System.currentTimeMillis(), "0", "" + errcode, null);
                        callback.onSuccess(0, result);
                        Logger.log(TAG, "query acc status successful ! ");
                    } else {
                        String description = jsonObject.getString("Description");
                        DataReporter.getInstance().report(7, System.currentTimeMillis(), "0", "" + errcode, null);
                        // parseInt throws for a non-numeric Code, and the catch turns that into
                        // 11004. onFail has not run yet at that point, so the callback fires only
                        // once.
                        callback.onFail(Integer.parseInt(errcode), description);
                        Logger.log(TAG, "query acc status failed errcode: " + errcode + " msg:" + description);
                    }
                } catch (JSONException | NumberFormatException e) {
                    DataReporter.getInstance().report(7, System.currentTimeMillis(), "0", "11004", null);
                    callback.onFail(11004, "acc query parse failed:" + e.getMessage());
                }
            }
        }, data);
    }

    /**
     * Begins the full start chain with stopResult 0, so the apply body's ModCode becomes "00000".
     * mediaComponents must hold at least one element, because the type of its first entry selects
     * the config.
     */
    @Override
    public void startAcceleration(final Context context, final String accessKey, final String secretKey, final String appid, final boolean isAccByNetworkStatus, ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack callback) {
        Logger.log(TAG, "Start to accerelate ..........");
        this.context = context;
        fetchConfigAndStart(context, accessKey, secretKey, appid, isAccByNetworkStatus, 0, mediaComponents, callback);
    }

    /**
     * Delegates to stopInstance with the configured base URL. An empty instanceId fails with 11001
     * and sends nothing.
     */
    @Override
    public void stopAcceleration(Context context, String instanceId, String accessKey, String secretKey, String appid, AccelerationCallBack callback) {
        this.context = context;
        stopInstance(context, instanceId, accessKey, secretKey, ApiConfig.baseUrl, appid, callback);
    }

    /**
     * Replaces instanceId with a new acceleration in one of two orders, chosen from the APN and
     * the seconds since the last successful apply stored in preferences. Outside the 3gnet case it
     * stops first and then starts, passing the stop outcome on as stopResult so the new apply's
     * ModCode records it. In both orders the caller's callback only sees the result of the start.
     */
    @Override
    public void updateAcceleration(final Context context, final String accessKey, final String secretKey, final String appid, final String instanceId,
                                   final boolean isAccByNetworkStatus,
                                   final ArrayList<MediaComponent> mediaComponents,
                                   final AccelerationCallBack callback) {
        Logger.log(TAG, "start to updateAcceleration");
        this.context = context;
        DataReporter.getInstance().report(6, System.currentTimeMillis(), instanceId, null, null);
        // Defaults to 0 when no apply has succeeded yet, which makes the difference huge and sends
        // the call down the stop-then-start path.
        long lastAccelerationTimestamp = PrefsUtils.getLong(context, "sdk_config", "lastAccelerationTimestamp", 0L);
        final long diffSecondTime = (System.currentTimeMillis() - lastAccelerationTimestamp) / 1000;
        // A clock set backwards makes the difference negative. Clamping it to 0 treats that as a
        // just-made acceleration, so on 3gnet the old instance is kept for the full minute.
        final long delaySeconds = diffSecondTime < 0 ? 0 : diffSecondTime;
        Logger.log(TAG, "diffSecondTime:" + delaySeconds);

        // On 3gnet within a minute of the last acceleration: start a new one and stop the given instance once that minute is over
        if (DeviceUtils.getApn(context).equals("3gnet") && delaySeconds <= 60) {
            startAcceleration(context, accessKey, secretKey, appid, isAccByNetworkStatus, mediaComponents, callback);
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits for the rest of the minute plus three seconds. With delaySeconds
                        // 20 this is 60000 - 20000 + 3000 = 43000 ms; with 60 it is 3000 ms.
                        long sleepTimes = (60 * 1000) - delaySeconds * 1000 + 3000;
                        // Any non-positive wait falls back to one second.
                        sleepTimes = sleepTimes <= 0 ? 1000 : sleepTimes;
                        Thread.sleep(sleepTimes);
                        Logger.log(TAG, "sleepTime:" + sleepTimes);
                        // The old instance is stopped only after the new start was launched, so
                        // both can exist during the wait. The stop outcome is only logged; the
                        // caller's callback is not used.
                        stopAcceleration(context, instanceId, accessKey, secretKey, appid, new AccelerationCallBack() {
                            @Override
                            protected void onFail(int code, String msg) {
                                Logger.log(TAG, "A minute later 3gnet stop is failed");
                            }

                            @Override
                            protected void onSuccess(int code, String msg) {
                                Logger.log(TAG, "A minute later 3gnet stop is success");
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The start waits for the stop's reply, and a failed stop still starts. Its code is
            // carried into ModCode: a transport failure passes 11003, so the new body gets ModCode
            // "11003".
            stopAcceleration(context, instanceId, accessKey, secretKey, appid, new AccelerationCallBack() {
                @Override
                protected void onFail(int code, String msg) {
                    Logger.log(TAG, "stopUpdateAcceleration stop acc is failed resultCode:" + code);
                    fetchConfigAndStart(context, accessKey, secretKey, appid, isAccByNetworkStatus, code, mediaComponents, callback);
                }

                @Override
                protected void onSuccess(int code, String msg) {
                    Logger.log(TAG, "stopUpdateAcceleration stop acc is success");
                    fetchConfigAndStart(context, accessKey, secretKey, appid, isAccByNetworkStatus, 0, mediaComponents, callback);
                }
            });
        }
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, so the
     * config, lastRequest and province fields are shared by every caller.
     */
    public static AccelerationManager getInstance() {
        if (instance == null) {
            instance = new AccelerationManager();
        }
        return instance;
    }

    /**
     * Loads configuration for the first media component's type, then applies it to the shared
     * helpers before any network step: report URL, HTTP timeout, error-code rules, data reporter
     * and delay manager. The later steps and their failure reports rely on these settings. On the
     * ctnet APN a token is fetched first; elsewhere domain parsing starts at once with an empty
     * token and tecode 0.
     */
    private void fetchConfigAndStart(final Context context, final String accessKey,
                                     final String secretKey, final String appid,
                                     final boolean isAccByNetworkStatus,
                                     final int stopResult, final ArrayList<MediaComponent> mediaComponents,
                                     final AccelerationCallBack callback) {
        AccConfigLoader.getInstance().fetchConfig(context, appid, mediaComponents.get(0).getType(), accessKey, secretKey, new AccConfigLoader.ConfigCallback() {
            @Override
            protected void onConfigLoaded(AccConfig config) {
                Logger.log(TAG, "accelerationConfig : " + JSON.toJSONString(config));
                // Stored on the instance so the bandwidth, apply and error-report steps of this
                // call and of later calls read the same configuration.
                AccelerationManager.this.accConfig = config;
                ReportUtil.reportUrl = AccelerationManager.this.accConfig.expReportUrl;
                HttpClient.getInstance().setTimeout(AccelerationManager.this.accConfig.socketTimeoutTime);
                ErrcodeManager.setConfig(AccelerationManager.this.accConfig.upErrorCodeConfig);
                DataReporter.getInstance().init(context, appid, mediaComponents.get(0).getType(), accessKey, secretKey, AccelerationManager.this.accConfig.ampDetailConfig.apmReportUrl, AccelerationManager.this.accConfig.ampDetailConfig.apmUpDuration, AccelerationManager.this.accConfig.ampDetailConfig.isApmDetailed);
                DelayManager.getInstance().start(AccelerationManager.this.accConfig.ampDetailConfig.bandwidthDelayDuration, AccelerationManager.this.accConfig.testServerUrl.delayServer, context, accessKey, secretKey, AccelerationManager.this.accConfig.ampDetailConfig.isApmDetailed);
                if (TextUtils.equals(DeviceUtils.getApn(context), "ctnet")) {
                    fetchTokenAndAccelerate(context, accessKey, secretKey, ApiConfig.baseUrl, appid, isAccByNetworkStatus, stopResult, mediaComponents, callback, AccelerationManager.this.accConfig.Partner_ID);
                } else {
                    parseDomainsAndStart(context, accessKey, secretKey, ApiConfig.baseUrl, appid, "", 0, isAccByNetworkStatus, stopResult, mediaComponents, callback);
                }
            }
        });
    }

    /**
     * Resolves the media components' domains into flow properties. Failure ends the chain with
     * 11005 to the caller plus an error-code check. Success moves on to the bandwidth step,
     * carrying the same token and tecode.
     */
    private void parseDomainsAndStart(final Context context, final String accessKey, final String secretKey, final String url, final String appid, final String token, final int tecode, final boolean isAccByNetworkStatus,
                                      final int stopResult, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack callback) {
        DomainParser.parseDomains(mediaComponents, new DomainParseCallback() {
            @Override
            public void onFailure() {
                Logger.log(TAG, "sdk domain parse ip failed");
                callback.onFail(11005, "sdk domain parse ip failed");
                // The callback is told first, then checkErrcodeAndReport decides whether to post
                // an error report. Speed and flow properties are null because neither exists yet.
                checkErrcodeAndReport(context, accessKey, secretKey, url, appid, token, tecode, stopResult, mediaComponents, null, null, 11005, "sdk domain parse ip failed");
            }

            @Override
            public void onSuccess(ArrayList<FlowProperty> flowProperties) {
                Logger.log(TAG, "parserDomain success");
                startBandwidthTestByNetwork(flowProperties, isAccByNetworkStatus, context, mediaComponents, appid, accessKey, secretKey, url, token, tecode, stopResult, callback);
            }
        });
    }

    /**
     * Chooses the app id for the token URL. Media types 3001 and 3002 get one fixed id; otherwise
     * the configured Partner_ID is used, or a second fixed id when it is empty. The returned token
     * and tecode are passed on to domain parsing and later fill the apply request's token slot and
     * TECODE field.
     */
    private void fetchTokenAndAccelerate(final Context context, final String accessKey, final String secretKey, final String url, final String appid, final boolean isAccByNetworkStatus,
                                         final int stopResult, final ArrayList<MediaComponent> mediaComponents, final AccelerationCallBack callback, String tappid) {
        if (mediaComponents.get(0).getType() == 3001 || mediaComponents.get(0).getType() == 3002) {
            appId = "hwtimedely";
        } else if (TextUtils.isEmpty(tappid)) {
            appId = "hwbroadband1";
        } else {
            appId = tappid;
        }
        HttpTokenClient.getInstance().getToken(ApiConfig.TOKEN_HOST + TOKEN_PATH + appId, new HttpTokenClient.TokenCallback() {
            @Override
            protected void onSuccess(int tecode, String token) {
                lastRequest = "appid=" + appid + "   user=" + accessKey + "   token=" + secretKey;
                parseDomainsAndStart(context, accessKey, secretKey, url, appid, token, tecode, isAccByNetworkStatus,
                        stopResult, mediaComponents, callback);
            }

            @Override
            protected void onFailure(int errcode, String msg) {
                // On token failure the token service's own error code goes to the caller, and the
                // error-code check runs with an empty token.
                callback.onFail(errcode, msg);
                checkErrcodeAndReport(context, accessKey, secretKey, url, appid, "", 0, stopResult, mediaComponents, null, null, errcode, msg);
            }
        });
    }

    /**
     * Returns whatever the most recent step stored; empty until the first request.
     */
    public String getLastRequest() {
        return lastRequest;
    }

    /**
     * Picks whether to measure bandwidth before applying from one of two configuration flags
     * chosen by isAccByNetworkStatus; for example, true reads accByNetworkStatusTrueSetCtrl.
     */
    private void startBandwidthTestByNetwork(ArrayList<FlowProperty> flowProperties, boolean isAccByNetworkStatus, Context context, ArrayList<MediaComponent> mediaComponents, String appid, String accessKey, String secretKey, String url, String token, int tecode, int stopResult, AccelerationCallBack callback) {
        boolean bandwidthTest;
        if (isAccByNetworkStatus) {
            bandwidthTest = accConfig.accByNetworkStatusTrueSetCtrl;
        } else {
            bandwidthTest = accConfig.accByNetworkStatusFalseSetCtrl;
        }
        startBandwidthTest(flowProperties, bandwidthTest, context, mediaComponents, appid, accessKey,
                secretKey, url, token, tecode, stopResult, callback);

    }

    /**
     * When a test is needed, bandwidthAPMMethod picks the sampler: 1 uses sampleBandwidth and 2
     * uses startSampling. Any other value runs a download BandwidthTest when external-storage
     * write permission is granted, and falls back to sampleBandwidth otherwise. Every sampler
     * hands its Float array to handleBandwidthResult, which may apply. When no test is needed, the
     * apply is sent at once and a sample is taken only to report speeds.
     */
    private void startBandwidthTest(final ArrayList<FlowProperty> flowProperties, boolean needSpeedTest,
                                    final Context context, final ArrayList<MediaComponent> mediaComponents,
                                    final String appid, final String accessKey, final String secretKey,
                                    final String url, final String token, final int tecode, final int stopResult,
                                    final AccelerationCallBack callback) {
        Logger.log(TAG, "start bandTest accConfig.accelMode:" + accConfig.accelMode + " accConfig.bandwidthAPMMethod :" + accConfig.bandwidthAPMMethod);
        if (needSpeedTest) {
            if (accConfig.bandwidthAPMMethod == 1) {
                Logger.log(TAG, "start short time bandTest ");
                // The last report argument records which method ran, "1", "2" or "3", matching the
                // branch. The permission fallback reports "1" because it uses the same sampler as
                // method 1.
                DataReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
                BandwidthSampler.sampleBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new BandwidthCallback() {
                    @Override
                    public void onSampled(Float[] speed) {
                        Logger.log(TAG, "short time bandTest over ");
                        // speed[0] is the value sent as MAX_DL_SPEED in the apply body.
                        // handleBandwidthResult also reads indices 1 and 2, so every sampler must
                        // return at least three values.
                        DataReporter.getInstance().report(10, System.currentTimeMillis(), "0", speed[0] + "", "1");
                        handleBandwidthResult(speed, context, mediaComponents, appid, accessKey,
                                secretKey, url, token, tecode, stopResult, callback, flowProperties);
                    }
                });

            } else if (accConfig.bandwidthAPMMethod == 2) {
                DataReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "2");
                BandwidthSampler.startSampling(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new BandwidthCallback() {
                    @Override
                    public void onSampled(Float[] speed) {
                        DataReporter.getInstance().report(10, System.currentTimeMillis(), "0", speed[0] + "", "2");
                        handleBandwidthResult(speed, context, mediaComponents, appid, accessKey,
                                secretKey, url, token, tecode, stopResult, callback, flowProperties);
                    }
                });
            } else {
                if (PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    DataReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "3");
                    BandwidthTest speedTest = new BandwidthTest();
                    speedTest.runBandwidthTest(context, accessKey, secretKey, accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, "https://203.0.113.20/BD_TEST_100M", new BandwidthCallback() {
                        @Override
                        public void onSampled(Float[] speed) {
                            DataReporter.getInstance().report(10, System.currentTimeMillis(), "0", speed[0] + "", "3");
                            handleBandwidthResult(speed, context, mediaComponents, appid, accessKey,
                                    secretKey, url, token, tecode, stopResult, callback, flowProperties);
                        }
                    });
                } else {
                    DataReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
                    BandwidthSampler.sampleBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new BandwidthCallback() {
                        @Override
                        public void onSampled(Float[] speed) {
                            DataReporter.getInstance().report(10, System.currentTimeMillis(), "0", speed[0] + "", "1");
                            handleBandwidthResult(speed, context, mediaComponents, appid, accessKey,
                                    secretKey, url, token, tecode, stopResult, callback, flowProperties);
                        }
                    });
                }
            }
        } else {
            // Applies before sampling, with speed null and netStatus false. The body therefore
            // carries no speed fields, and the apply report gets "0" instead of "1".
            sendAccelerationRequest(context, accessKey, secretKey, url, appid, token, tecode,
                    stopResult, mediaComponents, callback, null, flowProperties, false);
            DataReporter.getInstance().report(10, System.currentTimeMillis(), "1", null, "1");
            // This sample never gates the apply; its speeds only go into a separate report.
            BandwidthSampler.sampleBandwidth(accConfig.bandwidthConfig.sampleTime, accConfig.bandwidthConfig.samplePeriod, new BandwidthCallback() {
                @Override
                public void onSampled(Float[] speed) {
                    DataReporter.getInstance().report(10, System.currentTimeMillis(), "0", speed[0] + "", "1");
                    String result = ReportUtil.buildSpeedReport(context, speed[0],
                            speed[1],
                            speed[2],
                            mediaComponents.get(0).getFlowProperties().get(0).getDestinationIPAddress(),
                            appid);
                    ReportUtil.sendReport(context, accessKey, secretKey, result);
                }
            });
        }
    }

    /**
     * Always sends the speed report first, then decides; in accelMode 2, a maximum rate above
     * sampleGateway means no acceleration. With speed[0] 50 and sampleGateway 30, the caller gets
     * 11006 and no apply is posted. With speed[0] 20, the apply goes out carrying all three
     * speeds.
     */
    private void handleBandwidthResult(Float[] speed, Context context,
                                       ArrayList<MediaComponent> mediaComponents, String appid,
                                       String accessKey, String secretKey, String url, String token,
                                       int tecode, int stopResult,
                                       AccelerationCallBack callback,
                                       ArrayList<FlowProperty> flowProperties) {
        String result = ReportUtil.buildSpeedReport(context, speed[0],
                speed[1],
                speed[2],
                mediaComponents.get(0).getFlowProperties().get(0).getDestinationIPAddress(),
                appid);
        ReportUtil.sendReport(context, accessKey, secretKey, result);
        if (accConfig != null && accConfig.accelMode == 2
                && speed[0] > accConfig.bandwidthConfig.sampleGateway) {
            Logger.log(TAG, "accelerationSDKResponse : " + ApiConfig.GOOD_NET_MESSAGE);
            callback.onFail(11006, ApiConfig.GOOD_NET_MESSAGE);
            checkErrcodeAndReport(context, accessKey, secretKey, url, appid, token, tecode, stopResult,
                    mediaComponents, speed, flowProperties, 11006, "the net status is good need not to acc");
        } else {
            sendAccelerationRequest(context, accessKey, secretKey, url, appid, token, tecode, stopResult,
                    mediaComponents, callback, speed, flowProperties, true);
        }
    }

    /**
     * Builds the apply body, stores it as the last request, counts and reports it, then posts it
     * with the token. Codes "00000", "10005" and "0" count as success: the InstanceID goes to
     * onSuccess with code 0, and the current time is saved for updateAcceleration. Transport and
     * parse failures reach the caller as 11003 or 11004 and then run the error-code check. Other
     * server codes are only passed to the caller.
     */
    private void sendAccelerationRequest(final Context context, final String accessKey, final String secretKey,
                                         final String url, final String appid, final String token,
                                         final int tecode, final int stopResult,
                                         final ArrayList<MediaComponent> mediaComponents,
                                         final AccelerationCallBack callback, Float[] speed,
                                         ArrayList<FlowProperty> flowProperties, boolean netStatus) {
        // errcode 0 and an empty message keep errorInfo out of the body.
        String data = buildAccelerationJson(context, tecode, stopResult, appid, mediaComponents,
                speed, flowProperties, 0, "", 0);
        Logger.log(TAG, "accelerationRequest : " + data);
        lastRequest = data;
        requestCount++;
        DataReporter.getInstance().report(2, System.currentTimeMillis(),
                requestCount + "", netStatus ? "1" : "0", null);
        HttpClient.getInstance().post(accessKey, secretKey, token, url + APPLY_PATH, new HttpCallback() {
            @Override
            protected void onFailure(String msg) {
                Logger.log(TAG, "acc request failed: " + msg);
                DataReporter.getInstance().report(3, System.currentTimeMillis(), "11003", null, null);
                callback.onFail(11003, msg);
                checkErrcodeAndReport(context, accessKey, secretKey, url, appid, token, tecode, stopResult, mediaComponents, speed, flowProperties, 11003, "acc request failed: " + msg);
            }

            @Override
            protected void onResponse(String msg) {
                try {
                    Logger.log(TAG, msg);
                    JSONObject jsonObject = JSON.parseObject(msg);
                    if (jsonObject == null || jsonObject.getString("Code") == null) {
                        throw new JSONException("response is empty or has no Code");
                    }
                    String errcode = jsonObject.getString("Code");
                    if (errcode.equals("00000") || errcode.equals("10005") || errcode.equals("0")) {
                        String instanceId = jsonObject.getString("InstanceID");
                        DataReporter.getInstance().report(3, System.currentTimeMillis(), "" + errcode, instanceId, null);
                        callback.onSuccess(0, instanceId);
                        Logger.log(TAG, "acc start successful ! ");
                        // Only successful applies update this timestamp, so a failed start leaves
                        // updateAcceleration's one-minute window measured from the last real
                        // success.
                        PrefsUtils.putLong(context, "sdk_config", "lastAccelerationTimestamp", System.currentTimeMillis());

                    } else {
                        Logger.log(TAG, "acc start failed errcode: " + errcode + " msg:" + jsonObject.getString("Description"));
                        DataReporter.getInstance().report(3, System.currentTimeMillis(), "" + errcode, null, null);
                        // A non-numeric Code makes parseInt throw here, turning the reply into an
                        // 11004 parse failure followed by the error-code check.
                        callback.onFail(Integer.parseInt(errcode), jsonObject.getString("Description"));
                    }
                } catch (JSONException | NumberFormatException e) {
                    DataReporter.getInstance().report(3, System.currentTimeMillis(), "11004", null, null);
                    callback.onFail(11004, "acc parse failed:" + e.getMessage());
                    checkErrcodeAndReport(context, accessKey, secretKey, url, appid, token, tecode, stopResult, mediaComponents, speed, flowProperties, 11004, "acc parse failed:" + e.getMessage());
                }
            }
        }, data);
    }

    /**
     * Posts an apply-shaped body whose errorInfo holds the given code, message and occurrence
     * count to the same apply path. The reply and any failure are ignored, so this never reaches
     * the caller, lastRequest or requestCount.
     */
    private void reportAccelerationException(Context context, String accessKey, String secretKey, String url,
                                             String appid, String token, int tecode, int stopResult,
                                             ArrayList<MediaComponent> mediaComponents, Float[] speed,
                                             ArrayList<FlowProperty> flowProperties, int errcode,
                                             String msg, int occurTimes) {
        String data = buildAccelerationJson(context, tecode, stopResult, appid, mediaComponents,
                speed, flowProperties, errcode, msg, occurTimes);
        Logger.log(TAG, "accelerationExceptionRequest : " + data);
        HttpClient.getInstance().post(accessKey, secretKey, token, url + APPLY_PATH, new HttpCallback() {
            @Override
            protected void onFailure(String msg) {
            }

            @Override
            protected void onResponse(String msg) {
            }
        }, data);
    }

    /**
     * Posts a release for instanceId without a token; the id travels in the URL and the device
     * details in the body. Codes "00000", "10020" and "0" count as success, and onSuccess receives
     * the fixed text "success". A transport failure gives 11003 and an unparseable reply 11004;
     * any other numeric code is passed on with its Description.
     */
    public void stopInstance(Context context, String instanceId, String accessKey, String secretKey,
                             String url, String appid, final AccelerationCallBack callback) {
        if (!TextUtils.isEmpty(instanceId)) {
            String data = buildStopJson(context, appid);
            Logger.log(TAG, " StopAcceleration request : " + data);
            lastRequest = data;
            DataReporter.getInstance().report(4, System.currentTimeMillis(), instanceId, null, null);
            HttpClient.getInstance().postWithoutToken(accessKey, secretKey, url + RELEASE_PATH + instanceId, new HttpCallback() {
                @Override
                protected void onFailure(String msg) {
                    Logger.log(TAG, "stop acc Requset fail: " + msg);
                    DataReporter.getInstance().report(5, System.currentTimeMillis(), "11003", null, null);
                    callback.onFail(11003, msg);
                }

                @Override
                protected void onResponse(String msg) {
                    try {
                        Logger.log(TAG, msg);
                        JSONObject jsonObject = JSON.parseObject(msg);
                        if (jsonObject == null || jsonObject.getString("Code") == null) {
                            throw new JSONException("response is empty or has no Code");
                        }
                        String errcode = jsonObject.getString("Code");
                        if (errcode.equals("00000") || errcode.equals("10020") || errcode.equals("0")) {

                            DataReporter.getInstance().report(5, System.currentTimeMillis(), "" + errcode, null, null);
                            callback.onSuccess(0, "success");
                            Logger.log(TAG, "stop acc successful !  ");
                        } else {
                            DataReporter.getInstance().report(5, System.currentTimeMillis(), "" + errcode, null, null);
                            callback.onFail(Integer.parseInt(errcode), jsonObject.getString("Description"));
                            Logger.log(TAG, "stop acc failed errcode: " + errcode + " msg:" + jsonObject.getString("Description"));
                        }
                    } catch (JSONException | NumberFormatException e) {
                        DataReporter.getInstance().report(5, System.currentTimeMillis(), "11004", null, null);
                        callback.onFail(11004, "acc stop parse failed:" + e.getMessage());
                    }
                }
            }, data);
        } else {
            callback.onFail(11001, "InstanceID is Empty");
            Logger.log(TAG, "stop acc failed for InstanceID is Empty ");
        }
    }

    /**
     * Assembles the apply body used both by normal applies and by error reports. The zero defaults
     * are padded differently: tecode 0 becomes TECODE "0000", while stopResult 0 becomes ModCode
     * "00000"; any other value is written as its decimal text. Speed fields appear only when a
     * sample exists. IP_Domains and a rebuilt MediaComponents appear only when flow properties
     * exist; otherwise the caller's media components are serialized as they are.
     */
    private String buildAccelerationJson(Context context, int tecode, int stopResult, String appid,
                                         ArrayList<MediaComponent> mediaComponents, Float[] speed,
                                         ArrayList<FlowProperty> flowProperties, int errcode,
                                         String msg, int occurTimes) {
        JSONObject json = new JSONObject();
        JSONObject ueObject = new JSONObject();
        ueObject.put("PrivateIPv4", DeviceUtils.getPrivateIpv4(context));
        ueObject.put("APN", DeviceUtils.getApn(context));
        json.put("UEID", ueObject);
        json.put("PartnerAPPID", appid);

        if (flowProperties == null) {
            json.put("MediaComponents", mediaComponents);
        } else {
            json.put("MediaComponents", buildFlowProperties(mediaComponents, flowProperties));
        }

        json.put("NetworkType", DeviceUtils.getNetworkType(context));
        json.put("OSType", "Android");
        json.put("Province", province);
        json.put("Version", "2.0");
        json.put("SourceId", 0);
        json.put("SDK_VERSION", "129");
        json.put("DevId", SpeedTestManager.getAndroidId(context));

        if (tecode == 0) {
            json.put("TECODE", "0000");
        } else {
            json.put("TECODE", "" + tecode);
        }

        if (speed != null) {
            json.put("MAX_DL_SPEED", speed[0]);
            json.put("MIN_DL_SPEED", speed[1]);
            json.put("AVG_DL_SPEED", speed[2]);
        }

        if (flowProperties != null) {
            json.put("IP_Domains", JSON.toJSON(flowProperties));
        }

        if (stopResult == 0) {
            json.put("ModCode", "00000");
        } else {
            json.put("ModCode", "" + stopResult);
        }

        // For example, errcode 11005 with a message adds errorInfo, while a normal apply passing 0
        // and "" leaves it out.
        if (!(errcode == 0 || TextUtils.isEmpty(msg))) {
            JSONObject errorJSONObject = new JSONObject();
            errorJSONObject.put("errorCode", "" + errcode);
            errorJSONObject.put("errorMsg", msg);
            errorJSONObject.put("occuTimes", occurTimes);
            json.put("errorInfo", errorJSONObject);
        }
        json.put("tappid", SignatureUtil.getTappid(context));
        // The signature covers the seed plus the private IPv4 returned by the same DeviceUtils
        // call that fills UEID.
        json.put("signature", SignatureUtil.sign(SignatureUtil.getSignatureSeed(context) + DeviceUtils.getPrivateIpv4(context)));
        return json.toJSONString();
    }

    /**
     * Carries the device identity, app id, province and signature but no media or flow data,
     * because the instance to release is named in the URL.
     */
    private String buildStopJson(Context context, String appid) {
        JSONObject json = new JSONObject();
        JSONObject ueObject = new JSONObject();
        ueObject.put("PrivateIPv4", DeviceUtils.getPrivateIpv4(context));
        ueObject.put("APN", DeviceUtils.getApn(context));
        json.put("UEID", ueObject);
        json.put("PartnerAPPID", appid);
        json.put("Province", province);
        json.put("Version", "2.0");
        json.put("DevId", SpeedTestManager.getAndroidId(context));
        json.put("tappid", SignatureUtil.getTappid(context));
        json.put("signature", SignatureUtil.sign(SignatureUtil.getSignatureSeed(context) + DeviceUtils.getPrivateIpv4(context)));
        return json.toJSONString();
    }

    /**
     * Built like the stop body, but it adds serviceId and OSType and leaves out Province.
     */
    private String buildQueryJson(Context context, String appid, String serviceId) {
        JSONObject json = new JSONObject();
        JSONObject ueObject = new JSONObject();
        ueObject.put("PrivateIPv4", DeviceUtils.getPrivateIpv4(context));
        ueObject.put("APN", DeviceUtils.getApn(context));
        json.put("PartnerAPPID", appid);
        json.put("UEID", ueObject);
        json.put("serviceId", serviceId);
        json.put("OSType", "Android");
        json.put("DevId", SpeedTestManager.getAndroidId(context));
        json.put("Version", "2.0");
        json.put("tappid", SignatureUtil.getTappid(context));
        json.put("signature", SignatureUtil.sign(SignatureUtil.getSignatureSeed(context) + DeviceUtils.getPrivateIpv4(context)));
        return json.toJSONString();
    }

    /**
     * Wraps all flows into a single media component entry typed after the first media component.
     * The expanding mode runs only when domainExtractsPolicy is 2 and singleAccMaxIpForbidPolicy
     * is 1. Otherwise every flow becomes exactly one entry, with a domain replaced by its first
     * resolved IP.
     */
    private JSONArray buildFlowProperties(List<MediaComponent> mediaComponents, ArrayList<FlowProperty> flowProperties) {
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("Type", mediaComponents.get(0).getType());
        JSONArray flowArray = new JSONArray();
        boolean flag = accConfig != null
                && accConfig.domainExtractsPolicy == 2
                && accConfig.singleAccMaxIpForbidPolicy == 1;
        if (flag) {
            // Domains are expanded into their resolved IPs; the list stops growing once it holds more than 5 entries
            for (FlowProperty flow : flowProperties) {
                // The size checks run before each add, so the array can reach 6 entries. With
                // domains resolving to four IPs each, the first adds four, the second adds two (at
                // sizes 4 and 5), and the check at 6 stops both loops.
                if (flowArray.size() > 5) {
                    break;
                }

                if (!IpAddressUtil.isIpAddress(flow.getDestinationIPAddress())) {
                    for (String ip : flow.getIps()) {
                        if (flowArray.size() > 5) {
                            break;
                        }
                        JSONObject destObject = new JSONObject();
                        destObject.put("Direction", flow.getDirection());
                        destObject.put("DestinationIPAddress", ip);
                        // Expanded IPs are always sent with protocol "IP" and no port, while
                        // literal IP flows below keep their own protocol and any nonzero port.
                        destObject.put("Protocol", "IP");
                        flowArray.add(destObject);
                    }
                } else {
                    if (flowArray.size() > 5) {
                        break;
                    }
                    JSONObject destObject = new JSONObject();
                    destObject.put("Direction", flow.getDirection());
                    destObject.put("DestinationIPAddress", flow.getDestinationIPAddress());
                    destObject.put("Protocol", flow.getProtocol());
                    // A port of 0 means no DestinationPort field is sent.
                    if (flow.getDestinationPort() != 0) {
                        destObject.put("DestinationPort", flow.getDestinationPort());
                    }
                    flowArray.add(destObject);
                }
            }
        } else {
            for (FlowProperty flow : flowProperties) {
                JSONObject destObject = new JSONObject();
                destObject.put("Direction", flow.getDirection());

                if (IpAddressUtil.isIpAddress(flow.getDestinationIPAddress())) {
                    destObject.put("DestinationIPAddress", flow.getDestinationIPAddress());
                } else {
                    // Only the first resolved address of a domain is used in this mode.
                    destObject.put("DestinationIPAddress", flow.getIps()[0]);
                }
                destObject.put("Protocol", flow.getProtocol());
                if (flow.getDestinationPort() != 0) {
                    destObject.put("DestinationPort", flow.getDestinationPort());
                }
                flowArray.add(destObject);
            }
        }
        json.put("FlowProperties", flowArray);
        array.add(json);
        return array;
    }

    /**
     * Decides whether a failure should produce an error report. With reporting enabled, a code
     * absent from ErrcodeManager's list is reported at once with occurrence count 1. A listed code
     * follows its rule: it is reported with count 1 when the rule is exceeded, or with the rule's
     * own count once intervalSeconds have passed since its last time, and both cases reset the
     * rule. Otherwise only a log line is written.
     */
    private void checkErrcodeAndReport(Context context, String accessKey, String secretKey,
                                       String url, String appid, String token, int tecode, int stopResult,
                                       ArrayList<MediaComponent> mediaComponents, Float[] speed,
                                       ArrayList<FlowProperty> flowProperties, int errcode, String msg) {
        // The immediate and exceeded cases send an empty token and tecode 0 rather than the values
        // passed in; only the interval case forwards them.
        if (accConfig.isErrcodeReport && !ErrcodeManager.isListed(errcode)) {
            reportAccelerationException(context, accessKey, secretKey, url, appid, "", 0, stopResult,
                    mediaComponents, speed, flowProperties, errcode, msg, 1);
        } else {
            ErrcodeManager.ErrcodeRule errcodeRule = ErrcodeManager.getRule(errcode);
            // A listed code without a rule produces neither a report nor a log line.
            if (errcodeRule == null) {
                return;
            }

            if (accConfig.isErrcodeReport && errcodeRule.isExceeded()) {
                reportAccelerationException(context, accessKey, secretKey, url, appid, "", 0, stopResult,
                        mediaComponents, speed, flowProperties, errcode, msg, 1);
                ErrcodeManager.resetRule(errcode);
            } else {
                long current_time = System.currentTimeMillis();
                // For example, intervalSeconds 300 with a last time 200 seconds ago gives 200000 <
                // 300000 ms, so nothing is sent and a log line is written; at 300 seconds or later
                // the report goes out. With reporting disabled, every listed code ends in the log
                // branch.
                if (accConfig.isErrcodeReport && (current_time - errcodeRule.getLastTime()) >= errcodeRule.getIntervalSeconds() * 1000) {
                    reportAccelerationException(context, accessKey, secretKey, url, appid, token, tecode,
                            stopResult, mediaComponents, speed, flowProperties, errcode, msg, errcodeRule.getOccurTimes());
                    ErrcodeManager.resetRule(errcode);
                } else {
                    // A negative gap means the rule's last time lies in the future, for instance
                    // after a clock change, and it is logged separately.
                    if ((current_time - errcodeRule.getLastTime()) < 0) {
                        Logger.log(TAG, "the timestamp is Negative number");
                    } else {
                        Logger.log(TAG, "No acceleration is required.");
                    }
                }
            }
        }

    }
}
