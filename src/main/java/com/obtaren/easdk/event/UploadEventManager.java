/*
 * Records analytics events and sends them to the server in batches, holding one shared instance.
 * track enriches a caller's map with common device properties from preMap, stamps it, and saves it
 * as a database row, then starts an upload unless one is running. startUploadEvent reads every
 * pending row into uploadEventList and posts them together; a success deletes exactly those rows,
 * and a failure retries up to three times. uploadState links these steps, and trackCache with
 * flushTrackCache holds maps by event name and sends them later.
 */
package com.obtaren.easdk.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableUploadEventBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadEventManager {

    private static final String TAG = "UploadEventManager";

    /**
     * Properties merged into every event: the constructor sets defaults, setContext replaces them
     * all, and startUploadEvent refreshes "$app_version".
     */
    private Map<String, Object> preMap;
    private static volatile UploadEventManager sInstance;
    private String appID;
    private List<TableUploadEventBean> uploadEventList = new ArrayList<>();
    private int tryCount = 0; //重试的次数记录
    /**
     * True while an upload runs or its retry waits. track starts an upload only when this is
     * false, so events saved meanwhile wait in the database for a later upload.
     */
    private boolean uploadState = false;
    /**
     * Subtracted from the device clock to give each event's time; zero leaves the device time
     * unchanged.
     */
    private long calibrationTime = 0;
    /**
     * Maps held by event name until flushTrackCache sends them through track.
     */
    private Map<String, Map<String, Object>> eventCache;
    private static final String REPORT_EVENT_URL = "/push/sdk/in_app/callback";

    private UploadEventManager() {
        preMap = new HashMap<>();
        preMap.put("$platform", "android");
        preMap.put("$app_version", "1.0");
        preMap.put("$manufacturer", Build.MANUFACTURER);
        preMap.put("$brand", Build.BRAND);
        preMap.put("$model", Build.MODEL);
        preMap.put("$os", "Android");
        preMap.put("$os_version", Build.VERSION.RELEASE);
        preMap.put("$lib_version", "1.2.3");
        preMap.put("$lib", "Android");
        preMap.put("$is_login",false);
        eventCache = new HashMap<>();
    }

    /**
     * Deletes only the rows held in uploadEventList, the batch just sent, so rows saved during the
     * upload stay for the next one; uploadState is cleared only after the deletions.
     */
    private void deleteCacheEvent() {
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (TableUploadEventBean bean : uploadEventList) {
                    LogUtils.i(TAG, "item id = " + bean.getId());
                    DaoManager.getInstance().deleteUploadEventItem(bean);
                }
                uploadState = false;
            }
        });
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance even when threads
     * race on the first call.
     */
    public static UploadEventManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadEventManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadEventManager();
                }
            }
        }
        return sInstance;
    }


    private void startUploadEvent() {
        // The flag is set before anything else so a track call during this step does not start a
        // second upload, and each early return sets it back to false.
        uploadState = true;
        uploadEventList.clear();
        uploadEventList.addAll(DaoManager.getInstance().queryUploadEventLists());
        if (uploadEventList.size() <= 0) {
            uploadState = false;
            return;
        }
        Context mContext = ContextManager.getContext();
        if (mContext == null) {
            uploadState = false;
            return;
        }
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // The version read here changes only events tracked later, because the rows in this
            // batch already hold their serialized properties.
            preMap.put("$app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TriggerEventRequestBean body = new TriggerEventRequestBean();
        body.setToken(LoginManager.getInstance().getToken());
        String userID = PreferencesUtils.getString(mContext, "xwho", "");
        LogUtils.d(TAG, "userID = " + userID);
        if (userID == null || userID.isEmpty()) {
            LogUtils.e(TAG, "userID is empty");
        }
        body.setUserId(userID);
        List<EventBean> beans = new ArrayList<>();
        // Each stored row's JSON is parsed back into an EventBean so the whole batch goes out as
        // one request.
        for (TableUploadEventBean bean : uploadEventList) {
            beans.add(JSON.parseObject(bean.getEvent(), EventBean.class));
        }
        body.setEvents(beans);
        //上传数据
        uploadEvent(JSON.toJSONString(body));
    }

    private void uploadEvent(String event) {
        LogUtils.i(TAG, "event = " + event);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + REPORT_EVENT_URL, event, new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.i(TAG, REPORT_EVENT_URL + " message = " + message);
                // Failures one to three re-run startUploadEvent after a delay, which re-reads the
                // database and so also sends newer rows; a fourth clears uploadState and leaves
                // the rows stored.
                tryCount++;
                if (tryCount > 3) {
                    uploadState = false;
                    return;
                }
                ThreadUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startUploadEvent();
                    }
                }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(tryCount)));
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.i(TAG, REPORT_EVENT_URL + " message = " + message);
                tryCount = 0;
                deleteCacheEvent();
            }
        });
    }

    /**
     * Entries are not removed, so each flush tracks them again, and track merges preMap into these
     * same cached maps.
     */
    public void flushTrackCache() {
        for (String key : eventCache.keySet()) {
            track(key, eventCache.get(key));
        }
    }

    public void setCalibrationTime(long calibrationTime) {
        this.calibrationTime = calibrationTime;
    }

    /**
     * The given map replaces every default, so a key it lacks, such as "$platform", is no longer
     * sent.
     */
    public void setContext(String appID, Map<String, Object> preMap) {
        this.preMap.clear();
        this.preMap.putAll(preMap);
        LogUtils.d(TAG, "appID = " + appID);
        this.appID = appID;
    }

    public void track(String eventName, Map<String, Object> keyValueMap) {
        Context mContext = ContextManager.getContext();
        if (mContext == null) {
            return;
        }
        String userID = PreferencesUtils.getString(mContext, "xwho", "");
        LogUtils.d(TAG, "userID = " + userID);
        // Without a user ID in preferences the event is dropped, not stored for later.
        if (userID == null || userID.isEmpty()) {
            LogUtils.e(TAG, "userID is empty");
            return;
        }
        // The caller's own map is changed: preMap overwrites keys with the same name, and
        // "$lib_version" is always set.
        keyValueMap.putAll(preMap);
        keyValueMap.put("$lib_version", "1.2.3");
        EventBean bean = new EventBean();
        bean.setXwhat(eventName);
        bean.setAppid(appID);
        bean.setXwho(userID);
        bean.setXcontext(keyValueMap);
        // With calibrationTime 2000 and a clock of 1000000, xwhen is "998000".
        bean.setXwhen(String.valueOf(System.currentTimeMillis() - calibrationTime));
        try {
            TableUploadEventBean uploadEventBean = new TableUploadEventBean();
            // The row id is the current time in milliseconds as text.
            uploadEventBean.setId(String.valueOf(System.currentTimeMillis()));
            uploadEventBean.setEvent(JSON.toJSONString(bean));
            uploadEventBean.save();
        } catch (Exception e) {
            LogUtils.e(TAG, "insertUploadEventLists", e);
        }

        // While uploadState is true the new row only waits in the database for a later batch.
        if (!uploadState) {
            startUploadEvent();
        }
    }

    /**
     * One map is held per event name, so a second call with the same name replaces the first.
     */
    public void trackCache(String eventName, Map<String, Object> keyValueMap) {
        eventCache.put(eventName, keyValueMap);
    }
}
