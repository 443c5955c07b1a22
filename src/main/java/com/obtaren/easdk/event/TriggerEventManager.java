/*
 * Keeps trigger rules in memory and in the database, and uploads an event only when it matches an
 * active rule. init loads stored rules through queryEventList, and downloadEventList asks the
 * server for the current rules, which insertEventList writes to the database and then reads back
 * into mEventLists. notifyEvent parses a caller's event, verifyEvent checks it against
 * mEventLists, and a match is posted by uploadTriggerEvent. The server's reply to that upload is
 * handed to DialogManager as the dialog to show. Downloads retry through the try counter inherited
 * from BaseManager.
 */
package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.dialog.DialogManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the trigger rules in memory, fetches them from the server and stores them in the database,
 * and uploads an event when it matches an active rule; the server's answer is the dialog to show.
 */
public class TriggerEventManager extends BaseManager {

    private static final String TAG = "TriggerEventManager";

    /**
     * Request URLs are the result of getHttpUrl() followed by this path and a sub-path, giving
     * ".../push/sdk/event/subscribe" for the rule download and ".../push/sdk/event/trigger" for an
     * event upload.
     */
    private static final String EVENT_URL = "/push/sdk/event/";
    private static final String SUB_EVENT_PATH = "subscribe";
    private static final String UPLOAD_EVENT_PATH = "trigger";
    /**
     * In-memory rule list read by verifyEvent; queryEventList replaces its whole content, and
     * insertEventList empties it when the server sends no rules.
     */
    private ArrayList<TableTriggerEventBean> mEventLists = new ArrayList<>();


    //组装请求订阅和上传事件请求的数据包
    private String getPostData(EventBean bean) {
        TriggerEventRequestBean mRequestBean = new TriggerEventRequestBean();
        String userID, token;
        token = LoginManager.getInstance().getToken();
        Context mContext = ContextManager.getContext();
        // Null is returned only when there is no context; an empty userID or token is merely
        // logged and still goes into the request.
        if (mContext == null) {
            return null;
        }
        userID = PreferencesUtils.getString(mContext, "xwho", "");
        LogUtils.d(TAG, "userID = " + userID + "; token = " + (token == null || token.isEmpty() ? "" : "***"));
        if (userID == null || userID.isEmpty() || token == null || token.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
        }
        mRequestBean.setNewUser(DaoManager.getInstance().getUserState());
        mRequestBean.setToken(token);
        mRequestBean.setUserId(userID);//用户ID
        // downloadEventList passes null, so the subscribe body has no events, while a trigger
        // upload wraps its single event in a one-element list.
        if (bean != null) {
            List<EventBean> events = new ArrayList<>();
            events.add(bean);
            mRequestBean.setEvents(events);
        }
        mRequestBean.setUserId(userID);
        return JSON.toJSONString(mRequestBean);
    }


    //将从服务器下载的信息插入到数据库
    private void insertEventList(final List<TableTriggerEventBean> rules) {
        Context mContext = ContextManager.getContext();
        if (mContext == null) {
            return;
        }
        // Downloaded rules are written only from the main process, so other processes never change
        // the table or their own list here.
        if (!CommonUtils.isMainProcess(mContext)) {
            LogUtils.e(TAG, "process is not Main, not download trigger event list");
            return;
        }
        // An empty or missing rule list from the server means no rules are active: the table is
        // deleted and the memory copy cleared.
        if (rules == null || rules.size() == 0) {
            LogUtils.e(TAG,"clean all rules");
            DaoManager.getInstance().deleteTriggerEventLists();
            mEventLists.clear();
        } else {
            // After inserting, the table is read back and the callback replaces mEventLists, so
            // memory holds what the database holds rather than the raw download.
            DaoManager.getInstance().insertTriggerEventLists(rules);
            //重新加载一次
            DaoManager.getInstance().queryTriggerEventLists(new DaoManager.ITriggerEventListener() {
                @Override
                public void onResponse(List<TableTriggerEventBean> list) {
                    queryEventList(list);
                }
            });
        }
    }

    //将数据库中的规则重新加载到内存中
    private void queryEventList(List<TableTriggerEventBean> list) {
        LogUtils.i(TAG, "start query event from db");
        // A null or empty result returns before clearing, so the rules already in memory stay in
        // force.
        if (list == null || list.size() == 0) {
            return;
        }
        for (TableTriggerEventBean dbBean : list) {
            LogUtils.i(TAG, "TriggerEvent = " + JSON.toJSONString(dbBean));
            // Each row's stored JSON becomes an EventRuleBean, attached only when it has an xwhat;
            // rows without one still join the list, and verifyEvent skips any whose event bean is
            // null.
            EventRuleBean bean = JSON.parseObject(dbBean.getEvent(), EventRuleBean.class);
            if (bean != null && bean.getXwhat() != null) {
                dbBean.setEventBean(bean);
            }
        }
        mEventLists.clear();
        mEventLists.addAll(list);
        LogUtils.i(TAG, "queryRules end, list size:" + mEventLists.size());
    }

    //上传触发的事件
    private void uploadTriggerEvent(EventBean eventBean) {
        LogUtils.i(TAG, "uploadTriggerEvent start");
        String postEvents = getPostData(eventBean);

        if (postEvents == null || postEvents.isEmpty()) {
            LogUtils.e(TAG, "upload event is null");
            return;
        }
        LogUtils.i(TAG, "postEvents = " + postEvents);
        // The response body is passed unchanged to DialogManager.showDialog; failures are only
        // logged and never retried.
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + EVENT_URL
                + UPLOAD_EVENT_PATH, postEvents, new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.e(TAG, EVENT_URL + UPLOAD_EVENT_PATH + " errorCode = " + code + "; errorMessage = " + message);
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.i(TAG, EVENT_URL + UPLOAD_EVENT_PATH + " message = " + message);
                DialogManager.getInstance().showDialog(message);
            }
        });
    }

    //在队列中验证该事件是否命中规则
    private boolean verifyEvent(EventBean bean) {
        for (TableTriggerEventBean item : mEventLists) {
            if (item == null) {
                continue;
            }
            LogUtils.i(TAG, "start trigger event match");
            // A rule is skipped before matching when checkActivityTime returns false for its start
            // and end time; the first rule that then matches makes the result true.
            if (!checkActivityTime(item.getStartTime(), item.getEndTime())) {
                continue;
            }
            EventRuleBean eventBean = item.getEventBean();
            if (eventBean != null && RulesManager.matchEvent(bean, eventBean)) {
                return true;
            }

        }
        return false;
    }

    //清空数据库中的触发事件
    public void clearEventList() {
        // Only the database is cleared; mEventLists keeps its rules until it is next reloaded.
        DaoManager.getInstance().deleteTriggerEventLists();
    }

    //下载触发事件队列
    public void downloadEventList() {
        String subscribe_event_body = getPostData(null);
        if (subscribe_event_body == null || subscribe_event_body.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
            return;
        }
        LogUtils.i(TAG, "downloadEventList POST DATA = " + subscribe_event_body);

        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + EVENT_URL + SUB_EVENT_PATH, subscribe_event_body, new NetworkCommUtils.httpRequestListener() {

            @Override
            public void onFailure(int code, String message) {
                LogUtils.e(TAG, EVENT_URL + SUB_EVENT_PATH + " errorCode = " + code + "; errorMessage = " + message);
                // The counter rises before the check, so failures one to three each schedule
                // another download after a delay from CommonUtils.getRandom over
                // NetworkCommUtils.getTryCount, and a fourth failure stops.
                setTryCount(getTryCount() + 1);
                if (getTryCount() > 3) {
                    return;
                }
                ThreadUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadEventList();
                    }
                }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(getTryCount())));
            }

            @Override
            public void onSuccess(String message) {

                LogUtils.i(TAG, EVENT_URL + SUB_EVENT_PATH + " message = " + message);
                try {
                    TriggerEventResponseBean eventBean = JSON.parseObject(message, TriggerEventResponseBean.class);
                    // Only code "0" is accepted, and its rules are written on a ThreadUtils task;
                    // other codes are logged, and unparsable JSON is caught and logged.
                    if (eventBean != null && "0".equals(eventBean.getCode())) {
                        final List<TableTriggerEventBean> eventBeans = eventBean.getData();
                        ThreadUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                insertEventList(eventBeans);
                            }
                        });
                    } else if (eventBean != null) {
                        LogUtils.e(TAG, "errorCode = " + eventBean.getCode() + "; errorMessage = " + eventBean.getMessage());
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "register:", e);
                }
            }

        });
    }


    /**
     * The load is asynchronous, so until the callback runs verifyEvent sees whatever mEventLists
     * held before.
     */
    public void init() {
        DaoManager.getInstance().queryTriggerEventLists(new DaoManager.ITriggerEventListener() {
            @Override
            public void onResponse(List<TableTriggerEventBean> list) {
                queryEventList(list);
            }
        });
    }

    //开发人员获取开始验证事件触发
    public void notifyEvent(String event) {
        // The event text is parsed once and the same bean is used both for matching and as the
        // uploaded payload.
        EventBean eventBean = JSON.parseObject(event, EventBean.class);
        if (verifyEvent(eventBean)) {
            LogUtils.i(TAG, "trigger event match，start upload event = " + event);
            uploadTriggerEvent(eventBean);
        }
    }


}
