package com.obtaren;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.TriggerEventManager;
import com.obtaren.easdk.event.UploadEventManager;
import com.obtaren.easdk.event.UploadPushManager;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The analytics facade over easdk: tracked events are saved and uploaded by UploadEventManager and
 * matched against the trigger rules of TriggerEventManager; profile properties wait in the track
 * cache until flush. The first call sets the SDK up in the caller's application.
 */
public class ObtarenAgent {
    private static final String PROFILE_SET = "$profile_set";
    private static final Map<String, Object> superProperties = new HashMap<>();
    private static final Map<String, Object> profile = new HashMap<>();
    private static TriggerEventManager triggerEventManager;

    /**
     * Points easdk at the caller's application: a new user gets an anonymous ID, the stored rules
     * are loaded, then the config and the rules are fetched from the server.
     */
    private static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == ContextManager.getContext()) {
            return;
        }
        ContextManager.setContext(app);
        if (PreferencesUtils.getString(app, "xwho", "").isEmpty()) {
            PreferencesUtils.putString(app, "xwho", UUID.randomUUID().toString());
        }
        if (app instanceof Application) {
            ActivityLifeManager.getInstance().register((Application) app);
        }
        final TriggerEventManager manager = new TriggerEventManager();
        triggerEventManager = manager;
        manager.init();
        ConfigManager.getsInstance().downloadConfig(new Runnable() {
            @Override
            public void run() {
                manager.downloadEventList();
            }
        });
    }

    public static void track(Context context, String eventName) {
        track(context, eventName, null);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        init(context);
        Map<String, Object> map;
        synchronized (ObtarenAgent.class) {
            map = new HashMap<>(superProperties);
        }
        if (properties != null) {
            map.putAll(properties);
        }
        UploadEventManager.getInstance().track(eventName, map);
        EventBean bean = new EventBean();
        bean.setXwhat(eventName);
        bean.setXwho(PreferencesUtils.getString(ContextManager.getContext(), "xwho", ""));
        bean.setXwhen(String.valueOf(System.currentTimeMillis()));
        bean.setXcontext(map);
        triggerEventManager.notifyEvent(JSON.toJSONString(bean));
    }

    /** Sets user profile properties; they go out with the next flush. */
    public static void profileSet(Context context, Map<String, Object> properties) {
        init(context);
        synchronized (ObtarenAgent.class) {
            profile.putAll(properties);
            UploadEventManager.getInstance().trackCache(PROFILE_SET, new HashMap<>(profile));
        }
    }

    public static void profileSet(Context context, String propertyName, Object propertyValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(propertyName, propertyValue);
        profileSet(context, map);
    }

    /** Properties added to every event tracked from now on. */
    public static void registerSuperProperties(Context context, Map<String, Object> properties) {
        init(context);
        synchronized (ObtarenAgent.class) {
            superProperties.putAll(properties);
        }
    }

    /** Sends the cached profile; with it go the saved events that no upload has taken yet. */
    public static void flush(Context context) {
        init(context);
        UploadEventManager.getInstance().flushTrackCache();
    }

    /**
     * From now on events go out under aliasId; the server links it to originalId (empty for the
     * ID used until now).
     */
    public static void alias(Context context, String aliasId, String originalId) {
        init(context);
        Context app = ContextManager.getContext();
        String current = PreferencesUtils.getString(app, "xwho", "");
        String oldId = originalId == null || originalId.isEmpty() ? current : originalId;
        if (aliasId == null || aliasId.isEmpty() || aliasId.equals(current)) {
            return;
        }
        PreferencesUtils.putString(app, "xwho", aliasId);
        new UploadPushManager().pushAlias(oldId, aliasId);
    }
}
