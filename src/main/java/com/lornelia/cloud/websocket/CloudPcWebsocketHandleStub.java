/*
 * Handles the app's push websocket. Binary frames lose a four-byte length prefix and pass through
 * MessageCodec to become JSON; the JSON is routed first by its cmd and then by the type inside its
 * payload. When listeners are registered, parsed data goes back in the returned map. When none
 * are, the data is cached in fields, a system notification is posted and a countdown may start,
 * and screens read the cached state later through the getters. Heartbeats stamp send and receive
 * times, which checkConnectAlive and needReconnect compare against a 10-second limit. Every
 * outgoing frame, including message acknowledgements, goes through send, which encodes and
 * length-prefixes it.
 */
package com.lornelia.cloud.websocket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.appstarter.AppStarterActivity;
import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.bean.BenefitsBean;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.DataBeanMsg;
import com.lornelia.cloud.bean.MedalBaen;
import com.lornelia.cloud.bean.WssBean;
import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.data.io.connection.EndOfTimeWsRes;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.service.CloudServiceStarter;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.FileLogger;
import com.lornelia.cloud.util.DebugLogger;
import com.lornelia.cloud.util.WsConnectionManager;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.dlbaselib.utils.MessageCodec;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Overrides the connect, failure, background-close and both message hooks of the base stub;
 * getListenerSize() from the base class decides between direct delivery and the notification path
 * throughout.
 */
public class CloudPcWebsocketHandleStub extends AbstractWebSocketHandleStub {
    public static final String TAG = "CloudPcWebsocketHandleStub";
    /**
     * Acknowledgement frame template. The %s is inserted without quotes, so msgId "42" yields
     * "msgId":42, and a null id yields the literal null.
     */
    private static final String RETURN_MSG_ID_DATA = "{\"cmd\":\"msgAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    /**
     * Raised locally: only the countdown in startCountDown passes this type to showNotification,
     * and it never appears in the dispatch switch.
     */
    public static final String TYPE_QUEUE_TIMEOUT = "queue_timeout";
    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";
    public static final String TYPE_WAIT_SUCCESS = "push_single_queueing";
    public static final String TYPE_AUTOMATIC_QUEUE_SUCCESS = "server_is_ready2";
    public static final String TYPE_SERVER_READY_FOR_USE_TIME = "server_ready_for_use_time";
    public static final String TYPE_SERVER_READY_FOR_USE_TIME_CLOUD_GAME = "server_ready_for_use_time_cloud_game";
    public static final String TYPE_SERVER_READY_FOR_USE_TIME_ASSIST = "server_ready_for_use_time_assist";
    public static final String TYPE_AUTOMATIC_QUEUE_TIMEOUT = "server_is_invalid";
    public static final String TYPE_DEDUCT_CHARGE_FAIL = "deduct_charge_fail";
    public static final String TYPE_TEENAGER_MOOD = "out_time_youth_model";
    public static final String TYPE_CANCEL_NOTICE = "push_single_cancellation_notice";
    public static final String TYPE_FREE_CHECK_SERVER_TIPS = "free_check_server_tips";
    public static final String TYPE_FREE_CHECK_EXCHANGE_TIPS = "free_check_exchange_tips";
    public static final String TYPE_PUSH_IDC_BY_QUEUE = "push_idc_by_queue";
    public static final String TYPE_END_OF_TIME = "time-will-over";
    public static final String TYPE_HOME_PLAY = "homeplay";
    public static final String TYPE_HOME_BENEFITS = "benefits";
    private static final String TYPE_MESSAGE_CENTER = "message_center";
    public static final String TYPE_NEW_USER_COUPON="newUserCoupon";
    /**
     * These private types (this one, flow_banner, notify_user_charge and push_time_msg) are not
     * shown to the user from here; their payloads are forwarded to the game stream by local
     * broadcast.
     */
    private static final String TYPE_CHANGE_PAY="notify_user_delay";
    private static final String TYPE_KEEP_ALIVE="get_online";
    private static final String TYPE_GAMESREAM_MSG="flow_banner";
    private static final String TYPE_INSUFFICIENT_BAALNCE="notify_user_charge";
    private static final String TYPE_TIME_GONE="push_time_msg";
    public static final String TYPE_AUDIENCE_CONTROL = "agree_relay";

    /**
     * cmd value for server pushes that must be acknowledged with their msgId after handling.
     */
    private static final String WSS_DATA_TYPE_SERVER = "server";
    /**
     * 无可用号推送
     */
    public static final String TYPE_QUEUE_NO_RENT_NUM = "rent_account";
    /**
     * 推送Envelope
     */
    public static final String TYPE_PUSH_ENVELOPE = "push_envelope";

    /*************************** 倒计时 *****************************/
    private int mCountDownValue;
    /**
     * 后台收到的消息类型
     */
    private String mRecMsgTypeInBackground;
    /**
     * 是否在后台接收到消息
     */
    private boolean mRecMsgInBackground;
    /**
     * The timer and its task are replaced together by startCountDown and cleared together by
     * cancelCountDown.
     */
    private Timer mCountdownTimer;
    private TimerTask mCountdownTimerTask;

    /**
     * Product code from the last queue-ready message received without listeners; the queue-timeout
     * notification opens the service-info screen for this product.
     */
    private String mTimeoutProductCode;
    /**
     * 排队
     */
    private DataBean.WaitSucc mWaitSucBean;
    /**
     * These cached beans are written only when no listener is registered, so they hold the message
     * a screen must pick up after the user returns through the notification.
     */
    private DataBean.WaitSucc mUseTimeWaitSuccBean;
    private DataBean.AutomaticQueueRes mAutomaticQueueSuccess;
    private DataBean.AutomaticQueueRes mUseTimeAutomaticQueueSuccess;
    private DataBean.AutomaticQueueRes mAutomaticQueueNoRentNum;
    private DataBean.NewBaseBean mAutomaticQueueTimeout;
    /**
     * 取消服务器提示
     */
    private DataBean.AutomaticQueueRes mCanclelNoticeData;
    /**
     * Unlike most cached beans, this one is overwritten on every time-will-over push, whether or
     * not listeners exist.
     */
    private EndOfTimeWsRes mEndOfTimeWsRes;
    /**
     * Overwritten on every push_idc_by_queue message, with or without listeners.
     */
    private DataBean.PushIdcByQueue mPushIdcByQueueData;
    /**
     * 重启
     */
    private Connect.Meal mRestartFinishMeal;
    /**
     * 心跳包相关
     */
    private long mLastSendKeepAliveTime;
    /**
     * Set when a heart reply arrives and reset to 0 by resetLastReceiveKeepAliveTime; 0 means "no
     * reply yet" for needReconnect and "timed out" for checkConnectAlive.
     */
    private long mLastReceiveKeepAliveTime;
    /**
     * Heartbeat request; it goes out through the encoded, length-prefixed path like every frame
     * send(String) emits.
     */
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    /**
     * Milliseconds; both checkConnectAlive and needReconnect compare heartbeat gaps against it.
     */
    private static final int KEEP_ALIVE_TIME_OUT = 10000;
    private static final int LENGTH_COUNT = 4;
    private static final String MSG_TYPE_HEART = "heart";
    private static final String MSG_TYPE_RETRY = "retry";
    /**
     * Last non-heart payload carried by a retry command; retry messages of any other type replace
     * it.
     */
    private String mRetryMsg;
    private DataBean.SendBean mKeepAliveBean;
    /**
     * Makes the first timed-out check start the service without reconnecting; later timed-out
     * checks also reconnect.
     */
    private boolean mIsFirstCheckKeepAlive = true;
    /**
     * 0 after a successful connect; holds the code reported by the last background close.
     */
    private int mCloseCode = 0;
    /**
     * Countdown length in seconds for GAME_TYPE 0; any other game type uses 30.
     */
    private static final int WAIT_SUCCESS_COUNTDOWN_VALUE=60;

    /**
     * The send time is stamped after the frame is queued, so needReconnect measures the gap from
     * this moment to the next heart reply.
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    /**
     * 0 means the socket has connected since the last background close.
     */
    public int getCloseCode() {
        return mCloseCode;
    }


    /**
     * Meant to be called periodically. It does nothing while a connection attempt is in progress
     * or no user name is set, and it otherwise only acts once heart replies have gone quiet for
     * over 10 seconds.
     */
    public void checkConnectAlive(){
        if(WsConnectionManager.getInstance().isConnecting()){
            return;
        }
        // With the receive time at its reset value 0, the difference is the whole epoch time, so
        // the check counts as timed out; a reply 3000 ms ago gives 3000, which is not over 10000.
        boolean checkNeedConnectResult = System.currentTimeMillis() - mLastReceiveKeepAliveTime > KEEP_ALIVE_TIME_OUT;
        GSLog.info("CloudPcWebsocketHandleStub --checkNeedConnectResult--> " + checkNeedConnectResult);
        if (checkNeedConnectResult) {
            // Without a logged-in user name there is nothing to reconnect for, so neither the
            // reconnect nor the service start happens.
            if(TextUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getUserName())){
                GSLog.info("CloudPcWebsocketHandleStub --userInfo.getUserName()--> isEmpty");
                return;
            }
            // The first timed-out check only clears the flag; the socket is reconnected from the
            // second timed-out check onward.
            if(mIsFirstCheckKeepAlive){
                mIsFirstCheckKeepAlive = false;
            }else{
                WsConnectionManager.getInstance().connect();
                FileLogger.write(TimeUtils.getNowTimeS()+" CloudPcWebsocketHandleStub checkConnectAlive connect");
            }
            // Runs on every timed-out check that passes the user check, including the first.
            CloudServiceStarter.getInstance().start(AppInfo.getContext());
        }
    }

    /**
     * Zeroing makes needReconnect return false and makes the next checkConnectAlive treat the link
     * as timed out.
     */
    public void resetLastReceiveKeepAliveTime() {
        mLastReceiveKeepAliveTime = 0;
    }

    /**
     * Clears any stored close code and sends a heartbeat at once, so the send timestamp is fresh
     * before the first reply can arrive.
     */
    @Override
    public void handleConnect( WebSocket handshakedata, Response response) {
        super.handleConnect(handshakedata, response);
        mCloseCode = 0;
        sendKeepAliveMessage();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void handleFailure( WebSocket msg, Throwable e, Response response) {
        super.handleFailure(msg, e, response);
        if(response!=null){
            FileLogger.write(TimeUtils.getNowTimeS()+"==========handleFailure:"+response.toString());
            String exceptionLog="==========handleFailure:"+response.toString();
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.web_socket_push),
                    String.valueOf(response.code()),response.toString());
        }else{
            // A null response means no handshake reply arrived, so the connection is retried here
            // rather than left to the keep-alive check.
            WsConnectionManager.getInstance().connect();
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.web_socket_push),
                    "99", "handleFailure response==null 异常信息=" +e.getMessage());
        }
    }

    /**
     * Returns false until a first heart reply has arrived (receive time 0).
     */
    public boolean needReconnect() {
        GSLog.info("CloudPcWebsocketHandleStub websocket keepAlive diffTime "+(mLastReceiveKeepAliveTime - mLastSendKeepAliveTime));

        // Send 1000, reply 12500 gives 11500 > 10000, so true. Send 20000, reply 12500 gives
        // -7500, meaning the latest heartbeat is still unanswered, so also true. Send 1000, reply
        // 1300 gives 300, so false.
        if(mLastReceiveKeepAliveTime != 0 && (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime > KEEP_ALIVE_TIME_OUT
                || (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime < 0))){
            return true;
        }
        return false;
    }

    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info("CloudPcWebsocketHandleStub ---onClseInBackground--> " + code);
        // Stored so getCloseCode can report why the socket closed while in the background;
        // handleConnect resets it to 0.
        mCloseCode = code;
        StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.web_socket_push),
                String.valueOf(code), "CloudPcWebsocketHandleStub onClseInBackground");
        return null;
    }

    @SuppressLint("LongLogTag")
    @Override
    public HashMap<String, Object> preProcessMessage(String message) {
        LogUtils2.log("新通讯", " preProcessMessage: " + message);
        FileLogger.write(TimeUtils.getNowTimeS()+message);
        if(GSLog.mIsDebug){
            DebugLogger.log(TAG, message);
        }
        HashMap<String, Object> dataHashMap = new HashMap<>();
        // JsonUtils.fromJson may yield null for non-JSON text; such messages skip every cmd branch
        // and go to the envelope bridge at the end.
        WssBean wssBean = JsonUtils.fromJson(message,WssBean.class);

        // An invalid command closes the socket at most once and ends the queue flow; the "invalid"
        // marker tells the caller what happened.
        if(wssBean!=null&&StringUtils.isEquals(wssBean.getCmd(),"invalid")){
            //服务端异常
            if(!WsConnectionManager.getInstance().isClosed()){
                WsConnectionManager.getInstance().close();
                QueueManager.getInstance().finishQueueFlow();
            }
            dataHashMap.put("invalid","invalid");
            return dataHashMap;
        }

        // Heart replies only refresh the receive time and nudge queuing; they are not acknowledged
        // and never reach the type dispatch.
        if (wssBean != null && StringUtils.isEquals(wssBean.getCmd(), MSG_TYPE_HEART)) {
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
            //不在游戏悬浮状态时开始排队
            if(!SharedPrefs.getValue("IS_GAME_FLOATING",Boolean.valueOf(false))){
                QueueManager.getInstance().startQueue();
            }
            return dataHashMap;
        }
        // Server pushes get a first pass through the switch below, are acknowledged, and then fall
        // through to the generic dispatch after the if-chain, which parses the same payload again.
        if (wssBean != null && StringUtils.isEquals(wssBean.getCmd(), WSS_DATA_TYPE_SERVER)) {
            if (wssBean.getData() != null && wssBean.getData().getData() != null) {
                String payload = wssBean.getData().getData().toString();
                GSLog.info("CloudPcWebsocketHandleStub -payload--> " + payload);
                // Parsed only to read the type; an empty or missing type ends processing before
                // the acknowledgement is sent.
                DataBean baseBean = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
                }.getType());
                if (baseBean == null || TextUtils.isEmpty(baseBean.getType())) {
                    return dataHashMap;
                }
                String dataType = baseBean.getType();
                // The default label comes first, but Java still runs it only for types without a
                // case, here anything other than time-will-over.
                switch (dataType) {
                    default://服务端push 支付消息
                        // Any other payload is tried as a pay push; it acts only when the game
                        // stream screen is in front.
                        PayResponse data = GsonHelper.getGson().fromJson(payload, PayResponse.class);
                        if (data != null) {
                            final Activity topActivity = AppManager.getInstance().getTopActivity();
                            if (topActivity instanceof GameStreamActivity){
                                topActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data.getData()!=null){
                                            // payType 1 opens the pay page, payType 2 starts the
                                            // other pay launcher, and any other value does
                                            // nothing; this runs on the UI thread because it opens
                                            // screens.
                                            if (data.getData().getPayType()==1){
                                                PayManagerNew.openPayPage(topActivity, data.getData().getPayUrl());
                                            }else if (data.getData().getPayType()==2){
                                                PayManagerNew.launchWxPay(topActivity, data.getData().getPayUrl());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    // The end-of-time bean is cached before the foreground check, so it stays
                    // available even when the method returns early.
                    case TYPE_END_OF_TIME:
                        mEndOfTimeWsRes = ((DataBean<EndOfTimeWsRes>) GsonHelper.getGson().fromJson(payload,
                                new TypeToken<DataBean<EndOfTimeWsRes>>() {
                                }.getType())).getData();
                            Activity current = AppManager.getInstance().getTopActivity();
                            // While the game stream is in front the method returns here, skipping
                            // the acknowledgement and the generic dispatch below.
                            if (current instanceof GameStreamActivity){
                                GameStreamActivity activity = (GameStreamActivity) current;
                                return dataHashMap;
                            }else{
                                // A notification is posted only when no listener is registered;
                                // handleWebsocketMsg still records the message either way.
                                if (getListenerSize() == 0) {
                                    showNotification(TYPE_END_OF_TIME);
                                }
                                handleWebsocketMsg(dataHashMap, TYPE_END_OF_TIME, mEndOfTimeWsRes, false);
                            }

                        break;
                }
            }

            // The ack echoes the server's msgId through returnMsgId; a missing ext means no ack.
            if (wssBean.getExt() != null) {
                returnMsgId(wssBean.getExt().getMsgId());
            }
        } else if (wssBean != null && MSG_TYPE_RETRY.equals(wssBean.getCmd())) {
            WsConnectionManager.getInstance().connect();
            FileLogger.write(TimeUtils.getNowTimeS()+" CloudPcWebsocketHandleStub preProcessMessage connect");
            if (wssBean.getData() != null && wssBean.getData().getData() != null) {
                String payload = wssBean.getData().getData().toString();
                GSLog.info("websocket preProcessMessage payload0 = " + payload);
                DataBean baseBean = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
                }.getType());
                if (baseBean == null || TextUtils.isEmpty(baseBean.getType())) {
                    return dataHashMap;
                }
                //非心跳包的数据保存起来
                //1.获取到type
                String dataType = baseBean.getType();
                //2.判断
                if (!MSG_TYPE_HEART.equals(dataType)) {
                    mRetryMsg = payload;
                    return dataHashMap;
                }
            }

        } else if (wssBean != null && wssBean.getData() !=null &&
                wssBean.getData().getData()!=null) {
            //其它消息在下面统一处理
        }else {
            // Messages outside the cmd protocol are handed unchanged to the envelope bridge and
            // yield an empty map.
            SocialBridge.getInstance().emmitEnvelope(message);
            return  dataHashMap;
        }

        // Guards the server and retry branches, which can reach this point without nested data.
        if (wssBean.getData() == null || wssBean.getData().getData() == null) {
            return dataHashMap;
        }
        String payload = wssBean.getData().getData().toString();
        GSLog.info("websocket preProcessMessage payload = " + payload);
        try {
            // Any exception from here to the end of the switch is caught below, reported under
            // code "99", and the map built so far is still returned.
            DataBean baseBean = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
            }.getType());
            if (baseBean == null) {
                return dataHashMap;
            }
            if (TextUtils.isEmpty(baseBean.getType())) {
                return dataHashMap;
            }
            //1.获取到type
            String dataType = baseBean.getType();
            GSLog.info("CloudPcWebsocketHandleStub ------dataType---->" + dataType);

            // Runs before the switch, so the queue is stopped or finished even if the typed parse
            // below finds no data.
            if(isQueueSuccess(dataType)){
                onQueueSuccess();
            }

            //2.判断
            switch (dataType) {
                // The restart meal is cached only when no listener exists, so the notification
                // path can hand it to the next screen.
                case TYPE_RESTART_FINISH:
                    DataBean<Connect.Meal> data = new Gson().fromJson(payload, new TypeToken<DataBean<Connect.Meal>>() {
                    }.getType());
                    if (data != null && data.getData() != null) {
                        if (getListenerSize() == 0) {
                            mRestartFinishMeal = data.getData();
                            showNotification(TYPE_RESTART_FINISH);
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_RESTART_FINISH, data.getData(), false);
                    }
                    break;
                // Besides notifying, the queue-ready path arms the countdown (true argument) and
                // records whether the seat uses a rental account.
                case TYPE_WAIT_SUCCESS:
                    DataBean wait = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());
                    //排队成功取得product
                    if (wait != null && wait.getData() != null) {
                        if (getListenerSize() == 0) {
                            mWaitSucBean = (DataBean.WaitSucc) wait.getData();
                            if (mWaitSucBean.getIs_rent_account() != null && mWaitSucBean.getIs_rent_account().equals("1")) {
                                /**使用租号的通知*/
                                showNotification(TYPE_WAIT_SUCCESS, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            } else {
                                showNotification(TYPE_WAIT_SUCCESS);
                            }
                            // Saved so the queue-timeout notification can open the service-info
                            // screen for this product.
                            mTimeoutProductCode = ((DataBean.WaitSucc) wait.getData()).getProductcode();
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_WAIT_SUCCESS, wait, true);
                        // Key is "key_rental_number" plus the product code, for example
                        // "key_rental_numberabc" holding true when is_rent_account is "1"; a null
                        // code gives "key_rental_numbernull".
                        SharedPrefs.putValue("key_rental_number" + ((DataBean.WaitSucc) wait.getData()).getProductcode(),
                                "1".equals(((DataBean.WaitSucc) wait.getData()).getIs_rent_account()));
                    }
                    break;
                // This payload is parsed straight into PushIdcByQueue rather than a DataBean
                // wrapper, and it is forwarded whether or not parsing produced a bean.
                case TYPE_PUSH_IDC_BY_QUEUE:
                    mPushIdcByQueueData = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean.PushIdcByQueue>() {
                    }.getType());
                    if (getListenerSize() == 0) {
                        showNotification(TYPE_PUSH_IDC_BY_QUEUE);
                    }
                    handleWebsocketMsg(dataHashMap, TYPE_PUSH_IDC_BY_QUEUE, mPushIdcByQueueData, false);
                    break;
                // Both ready types share one path; the reported type is chosen from game_type, not
                // from which of the two arrived.
                case TYPE_SERVER_READY_FOR_USE_TIME_CLOUD_GAME://在服务器准备好
                case TYPE_SERVER_READY_FOR_USE_TIME://在服务器准备好
                    DataBean automaticQueueResData = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());
                    if (automaticQueueResData != null && automaticQueueResData.getData() != null) {
                        // GAME_TYPE is written before handleWebsocketMsg starts the countdown,
                        // which reads it to pick 60 or 30 seconds; the three HM_ values are stored
                        // only for non-zero game types.
                        if (((DataBean.WaitSucc) automaticQueueResData.getData()).getGame_type() != 0) {
                            SharedPrefs.putValue("GAME_TYPE", Integer.valueOf(((DataBean.WaitSucc) automaticQueueResData.getData()).getGame_type()));
                            SharedPrefs.putValue("HM_BID", ((DataBean.WaitSucc) automaticQueueResData.getData()).getAccess_key_id());
                            SharedPrefs.putValue("HM_ACCESS_KEY", ((DataBean.WaitSucc) automaticQueueResData.getData()).getAccess_key());
                            SharedPrefs.putValue("HM_PKG_NAME", ((DataBean.WaitSucc) automaticQueueResData.getData()).getPkg_name());
                        } else {
                            SharedPrefs.putValue("GAME_TYPE", Integer.valueOf(0));
                        }
                        // Cached only without listeners; for rental accounts the notification type
                        // follows game_type as well.
                        if (getListenerSize() == 0) {
                            mUseTimeWaitSuccBean = (DataBean.WaitSucc) automaticQueueResData.getData();
                            if (mUseTimeWaitSuccBean.getIs_rent_account() != null && mUseTimeWaitSuccBean.getIs_rent_account().equals("1")) {
                                /**使用租号的通知*/
                                showNotification(((DataBean.WaitSucc) automaticQueueResData.getData()).getGame_type() == 0 ? TYPE_SERVER_READY_FOR_USE_TIME : TYPE_SERVER_READY_FOR_USE_TIME_CLOUD_GAME, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            } else {
                                // The non-rental path always posts the plain ready type;
                                // showNotification renders it with the same texts as the
                                // cloud-game ready type.
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME);
                            }
                            mTimeoutProductCode = ((DataBean.WaitSucc) automaticQueueResData.getData()).getProductcode();
                        }
                        // game_type 0 reports server_ready_for_use_time, anything else
                        // server_ready_for_use_time_cloud_game, and both arm the countdown.
                        handleWebsocketMsg(dataHashMap, ((DataBean.WaitSucc) automaticQueueResData.getData()).getGame_type() == 0 ? TYPE_SERVER_READY_FOR_USE_TIME : TYPE_SERVER_READY_FOR_USE_TIME_CLOUD_GAME, automaticQueueResData, true);
                        SharedPrefs.putValue("key_rental_number" + ((DataBean.WaitSucc) automaticQueueResData.getData()).getProductcode(),
                                "1".equals(((DataBean.WaitSucc) automaticQueueResData.getData()).getIs_rent_account()));
                    }
                    break;
                // Assist readiness is not in isQueueSuccess, so it neither stops nor finishes the
                // queue flow here, and its countdown expiry never posts the timeout notification.
                case TYPE_SERVER_READY_FOR_USE_TIME_ASSIST:
                    DataBean automaticUseTimeQueueRes = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (automaticUseTimeQueueRes != null && automaticUseTimeQueueRes.getData() != null) {
                        if (getListenerSize() == 0) {
                            mUseTimeAutomaticQueueSuccess = (DataBean.AutomaticQueueRes) automaticUseTimeQueueRes.getData();
                            if (mUseTimeAutomaticQueueSuccess.getIs_rent_account() != null && mUseTimeAutomaticQueueSuccess.getIs_rent_account().equals("1")) {
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            } else {
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST);
                            }
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_SERVER_READY_FOR_USE_TIME_ASSIST, automaticUseTimeQueueRes, true);
                        SharedPrefs.putValue("key_rental_number" + ((DataBean.AutomaticQueueRes) automaticUseTimeQueueRes.getData()).getProductcode(),
                                "1".equals(((DataBean.AutomaticQueueRes) automaticUseTimeQueueRes.getData()).getIs_rent_account()));
                    }
                    break;
                // Also arms the countdown, but like the assist type its expiry is excluded from
                // the queue-timeout notification.
                case TYPE_AUTOMATIC_QUEUE_SUCCESS:
                    DataBean automaticQueueSuccessRes = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (automaticQueueSuccessRes != null && automaticQueueSuccessRes.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueSuccess = (DataBean.AutomaticQueueRes) automaticQueueSuccessRes.getData();
                            if (mAutomaticQueueSuccess.getIs_rent_account() != null && mAutomaticQueueSuccess.getIs_rent_account().equals("1")) {
                                showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            } else {
                                showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS);
                            }
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_AUTOMATIC_QUEUE_SUCCESS, automaticQueueSuccessRes, true);
                        SharedPrefs.putValue("key_rental_number" + ((DataBean.AutomaticQueueRes) automaticQueueSuccessRes.getData()).getProductcode(),
                                "1".equals(((DataBean.AutomaticQueueRes) automaticQueueSuccessRes.getData()).getIs_rent_account()));
                    }
                    break;
                // A no-rental-account push counts as queue success in isQueueSuccess, and its
                // notification body is the server's own text.
                case TYPE_QUEUE_NO_RENT_NUM:
                    DataBean noRentNumRes = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (noRentNumRes != null && noRentNumRes.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueNoRentNum = (DataBean.AutomaticQueueRes) noRentNumRes.getData();
                            // showNotification falls back to the default tip when this text is
                            // empty.
                            showNotification(TYPE_QUEUE_NO_RENT_NUM, getStr(R.string.rent_num_queue_sucess_title), mAutomaticQueueNoRentNum.getTxt());
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_QUEUE_NO_RENT_NUM, noRentNumRes, true);
                    }
                    break;
                // Free-check tips never notify; they reach the map only when a listener exists,
                // and otherwise only the background type and flag are recorded.
                case TYPE_FREE_CHECK_SERVER_TIPS:
                case TYPE_FREE_CHECK_EXCHANGE_TIPS:
                    DataBean automaticQueueRes = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());
                    if (automaticQueueRes != null && automaticQueueRes.getData() != null) {
                        handleWebsocketMsg(dataHashMap, dataType, automaticQueueRes, false);
                    }
                    break;
                // A queue timeout from the server ends the queue flow whether or not anyone is
                // listening.
                case TYPE_AUTOMATIC_QUEUE_TIMEOUT:
                    DataBean queueTimeoutData = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (queueTimeoutData != null && queueTimeoutData.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueTimeout = (DataBean.NewBaseBean)queueTimeoutData.getData();
                            showNotification(TYPE_AUTOMATIC_QUEUE_TIMEOUT);
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_AUTOMATIC_QUEUE_TIMEOUT, queueTimeoutData, false);
                        QueueManager.getInstance().finishQueueFlow();
                    }
                    break;
                // With the game stream in front, nothing is recorded or notified. A finishing
                // stream activity leaves the switch at once.
                case TYPE_DEDUCT_CHARGE_FAIL:
                    DataBean chargeFailData = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (chargeFailData != null && chargeFailData.getData() != null) {
                        Activity topActivity = AppManager.getInstance().getTopActivity();
                        if (topActivity instanceof GameStreamActivity){
                            if (topActivity.isFinishing()) {
                                break;
                            }
                            topActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GameStreamActivity streamActivity = (GameStreamActivity) topActivity;
                                }
                            });
                        }else{
                            // Away from the game stream, the server's text becomes the body, with
                            // a default when it is empty, and the queue flow ends.
                            if (getListenerSize() == 0) {
                                showNotification(TYPE_DEDUCT_CHARGE_FAIL, "", ((DataBean.NewBaseBean)chargeFailData.getData()).getTxt());
                            }
                            handleWebsocketMsg(dataHashMap, TYPE_DEDUCT_CHARGE_FAIL, chargeFailData, false);
                            QueueManager.getInstance().finishQueueFlow();
                        }

                    }
                    break;
                // These three types share NotifyBean parsing; only the broadcast's message-type
                // code differs.
                case TYPE_CHANGE_PAY:
                case TYPE_TIME_GONE:
                case TYPE_INSUFFICIENT_BAALNCE:
                    //解析NotifyBean
                    DataBean<DataBean.NotifyBean> notifyData = new  Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NotifyBean>>() {
                    }.getType());
                    if (notifyData != null && notifyData.getData() != null){
                        DataBean.NotifyBean notifyBean=notifyData.getData();
                        // The type read back from the payload matches dataType here, so
                        // sendNotifyToGameStream maps it to its code.
                        sendNotifyToGameStream(notifyData.getType(),notifyBean);
                    }
                    break;
                // Banner messages are relayed as raw payload text to local receivers; nothing is
                // cached or notified.
                case TYPE_GAMESREAM_MSG:
                    Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_ACTION");
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_VALUE",
                            payload);
                    LocalBroadcastManager.getInstance(AppInfo.getContext()).sendBroadcast(intent);
                    break;
                // Teen-mode time-out ends the queue flow after the message is recorded.
                case TYPE_TEENAGER_MOOD:
                    DataBean teenagerModeData = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (teenagerModeData != null && teenagerModeData.getData() != null) {
                        if (getListenerSize() == 0) {
                            showNotification(TYPE_TEENAGER_MOOD);
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_TEENAGER_MOOD, teenagerModeData, false);
                        QueueManager.getInstance().finishQueueFlow();
                    }
                    break;
                // Cancel notices are cached only for the notification path and do not start a
                // countdown.
                case TYPE_CANCEL_NOTICE:
                    DataBean canclelNoticeData = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (canclelNoticeData != null && canclelNoticeData.getData() != null) {
                        if (getListenerSize() == 0) {
                            mCanclelNoticeData = (DataBean.AutomaticQueueRes) canclelNoticeData.getData();
                            showNotification(TYPE_CANCEL_NOTICE);
                        }
                        handleWebsocketMsg(dataHashMap, TYPE_CANCEL_NOTICE, canclelNoticeData, false);
                    }
                    break;
                // Home-page types from here on go straight into the map under their own keys, with
                // no listener check, vibration or notification.
                case TYPE_HOME_PLAY:
                    MedalBaen medalBaen = new Gson().fromJson(payload, MedalBaen.class);
                    if (medalBaen != null && medalBaen.getData() != null) {
                        dataHashMap.put("homeplay", medalBaen.getData());
                        GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomePlay:" + medalBaen.getData());
                    }
                    break;
                case TYPE_HOME_BENEFITS: //福利
                    BenefitsBean benefitsbaen = new Gson().fromJson(payload, BenefitsBean.class);
                    if (benefitsbaen != null && benefitsbaen.getData() != null) {
                        dataHashMap.put("benefits", benefitsbaen.getData());
                        GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomeBenefits:" + benefitsbaen.getData());
                    }
                    break;
                case TYPE_NEW_USER_COUPON: // 新人优惠券
                    DataBeanMsg<DataBeanMsg.NewUserCoupon> couponBean = new Gson().fromJson(payload, new TypeToken<DataBeanMsg<DataBeanMsg.NewUserCoupon>>() {
                    }.getType());
                    if (couponBean != null && couponBean.getData() != null) {
                        dataHashMap.put(TYPE_NEW_USER_COUPON, couponBean);
                    }
                    break;
                case TYPE_MESSAGE_CENTER://消息中心
                    GSLog.info("CloudPcWebsocketHandleStub Message Center.");

                    DataBean.MessageCenter baen = new Gson().fromJson(payload, DataBean.MessageCenter.class);

                    // Message-center pushes also set the showDot preference so a badge can be
                    // shown later.
                    if(baen != null && baen.getData() != null){
                        dataHashMap.put("message_center", baen.getData());
                        SharedPrefs.putValue(AppInfo.getContext(), "showDot", true);
                    }

                    break;
            }

        }catch (Exception e){
            // The same report channel and "99" code as the binary-frame failure path, with the
            // exception message as detail.
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.web_socket_push), "99",
                    "preProcessMessage 异常信息=" + e.getMessage());
            GSLog.severe("CloudPcWebsocketHandleStub Exception: "+e.getMessage());
            String exceptionLog="Exception-------:"+e.getMessage();
        }
        return dataHashMap;
    }

    /**
     * The five literals equal the values of TYPE_WAIT_SUCCESS, TYPE_AUTOMATIC_QUEUE_SUCCESS, both
     * server-ready-for-use-time types and TYPE_QUEUE_NO_RENT_NUM; the assist type is not included.
     */
    private boolean isQueueSuccess(String type){
        return Arrays.asList("push_single_queueing","server_is_ready2","server_ready_for_use_time","server_ready_for_use_time_cloud_game", "rent_account").contains(type);
    }

    /**
     * With a listener the queue flow is finished outright; without one the queue is only stopped,
     * leaving the flow for the notification path.
     */
    private void onQueueSuccess(){
        if(getListenerSize()>0){
            QueueManager.getInstance().finishQueueFlow();
        }else{
            QueueManager.getInstance().stopQueue();
        }
    }

    /**
     * Non-positive ids yield "" instead of a resource lookup.
     */
    private String getStr(int rid) {
        return rid > 0 ? AppInfo.getContext().getResources().getString(rid) : "";
    }

    /**
     * Every call vibrates. With no listener, the type and a background flag are stored for later
     * pickup and the countdown may start; with listeners, the data is put in the map under the
     * type key and the background flag is cleared.
     */
    private void handleWebsocketMsg(HashMap<String, Object> dataHashMap, String type, Object data, boolean startCountdown) {
        //震动一下
        doVibrator();
        // 1.判断当前是否存在监听的activity
        if (getListenerSize() == 0) {
            // A later background message overwrites this type, so only the most recent one can be
            // recovered.
            mRecMsgTypeInBackground = type;
            mRecMsgInBackground = true;
            if (startCountdown){
                startCountDown();
            }
        } else {
            // 2.取出数据并存储
            dataHashMap.put(type, data);
            mRecMsgInBackground = false;
        }
    }

    /**
     * push_time_msg maps to "0", notify_user_delay to "1", and every other type, here
     * notify_user_charge, to "2".
     */
    private void sendNotifyToGameStream(String type, DataBean.NotifyBean bean){
//         1.先创建Intent
        String msgType;
        if (TYPE_TIME_GONE.equals(type)){
             msgType="0";
        }else if(TYPE_CHANGE_PAY.equals(type)){
            msgType="1";
        }else {
            msgType="2";
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this process see the
        // cid, message and code.
        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_BROADCAST_ACTION");
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_CID",bean.getCid());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_ACT_MSG",bean.getMsg());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_MSG_TYPE",msgType);
//        2.获取LocalBroadcastManager
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AppInfo.getContext());
//        3.发送消息
        instance.sendBroadcast(intent);

    }

    /**
     * Binary frames carry a four-byte length prefix that is dropped here without being checked
     * against the frame size.
     */
    @Override
    public HashMap<String, Object> preProcessMessage(ByteString data) {
        LogUtils2.log("新通讯", data.toString());
        try {
            // A frame shorter than four bytes makes copyOfRange throw, which lands in the catch
            // and yields an empty map.
            byte[] bytes = data.toByteArray();
            // 跳过4字节的长度前缀
            bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
            // The remaining bytes become a string in the platform default charset, are decoded by
            // MessageCodec and re-enter the text path.
            return preProcessMessage(MessageCodec.decode(new String(bytes)));
        } catch (Exception e) {
            StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.web_socket_push), "99",
                    "preProcessMessage byte 异常信息=" + e.getMessage() + "用户名=" +
                            DLUserManager.getInstance().getUserInfo().getUserName());
            LogUtils2.log("新通讯", Log.getStackTraceString(e));
        }

        // Reached only after a failure; the report includes the current user name.
        return new HashMap<>();
    }

    /**
     * Lets a screen clear the background flag once it has consumed the cached message.
     */
    public void setRecMsgInBackground(boolean recMsgInBackground) {
        mRecMsgInBackground = recMsgInBackground;
    }

    /**************************************************倒计时*******************************************************/
    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Cancelling first means a newer ready message restarts the countdown instead of running
        // two timers.
        cancelCountDown();
        // GAME_TYPE 0 gives 60 seconds and any other value 30.
        mCountDownValue = ((int) SharedPrefs.getValue("GAME_TYPE", Integer.valueOf(0)) == 0) ? WAIT_SUCCESS_COUNTDOWN_VALUE : 30;
        mCountdownTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCountDownValue-- ;
                GSLog.info("CloudPcWebsocketHandleStub mCountDownValue = " +mCountDownValue);
                // The first tick runs immediately, so 60 becomes 59 at once and reaches 0 on the
                // tick at about 59 seconds.
                if (mCountDownValue <= 0) {
                    cancelCountDown();
                    // At zero the timeout notification is posted only if still nobody listens and
                    // the last background type is not one of the two automatic-queue types.
                    if(getListenerSize() == 0
                            && !StringUtils.isEquals(mRecMsgTypeInBackground,TYPE_AUTOMATIC_QUEUE_SUCCESS)
                            &&!StringUtils.isEquals(mRecMsgTypeInBackground,TYPE_SERVER_READY_FOR_USE_TIME_ASSIST)){
                        showNotification(TYPE_QUEUE_TIMEOUT);
                    }
                }
            }
        };
        // A daemon timer, so a pending countdown does not keep the process alive; ticks run on the
        // timer thread with a 0 ms delay and a 1000 ms period.
        mCountdownTimer = new Timer(true);
        mCountdownTimer.schedule(mCountdownTimerTask, 0, 1000);
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Safe to call when no countdown runs; both references are nulled so startCountDown can
        // build fresh ones.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        if (mCountdownTimerTask != null) {
            mCountdownTimerTask.cancel();
            mCountdownTimerTask = null;
        }
    }

    /**
     * Remaining seconds as last written by the timer thread; it keeps its last value after
     * cancellation.
     */
    public int getCountDownValue() {
        return mCountDownValue;
    }

    /**
     * 后台收到的消息类型
     */
    public String getRecMsgTypeInBackground() {
        return mRecMsgTypeInBackground;
    }

    /**
     * 是否在后台接收到消息
     */
    public boolean getRecMsgInBackground() {
        return mRecMsgInBackground;
    }

    /**
     * 获取等待成功时的信息
     */
    public DataBean.WaitSucc getWaitSucBean() {
        return mWaitSucBean;
    }

    public DataBean.WaitSucc getUseTimeWaitSuccBean() {
        return mUseTimeWaitSuccBean;
    }

    public DataBean.AutomaticQueueRes getAutomaticQueueSuccess() {
        return mAutomaticQueueSuccess;
    }
    public DataBean.AutomaticQueueRes getUseTimeAutomaticQueueSuccess(){
        return mUseTimeAutomaticQueueSuccess;
    }

    public DataBean.AutomaticQueueRes getAutomaticQueueNoRentNum() {
        return mAutomaticQueueNoRentNum;
    }

    public DataBean.NewBaseBean getAutomaticQueueTimeout() {
        return mAutomaticQueueTimeout;
    }

    public DataBean.AutomaticQueueRes getCancelNoticeData() {
        return mCanclelNoticeData;
    }

    public EndOfTimeWsRes getEndOfTimeWsRes() {
        return mEndOfTimeWsRes;
    }

    public DataBean.PushIdcByQueue getPushIdcByQueueData() {
        return mPushIdcByQueueData;
    }

    public Connect.Meal getRestartFinishMeal() {
        return mRestartFinishMeal;
    }

    /**
     * True while a countdown has ticked and not reached zero: below 30 for GAME_TYPE 2 and below
     * 60 otherwise. A value of 0 or one never started gives false.
     */
    public boolean getWaitSucNotifyFlag() {
        return (int) SharedPrefs.getValue("GAME_TYPE", Integer.valueOf(0)) == 2
                ? (mCountDownValue > 0 && mCountDownValue < 30)
                : (mCountDownValue > 0 && mCountDownValue < WAIT_SUCCESS_COUNTDOWN_VALUE);
    }
    /**************************************************倒计时********************************************************/

    /**
     * 震动
     */
    private void doVibrator() {
        // A missing vibrator service only skips the vibration.
        Vibrator vib = (Vibrator) AppInfo.getContext()
                .getSystemService(Service.VIBRATOR_SERVICE);
        if (vib != null) {
            // The pattern waits 100 ms, vibrates 10 ms, pauses 100 ms and vibrates 500 ms; repeat
            // index -1 plays it once.
            vib.vibrate(new long[]{100, 10, 100, 500}, -1);
        }
    }

    /**
     * Every notification uses this one id, so each new notification replaces the previous one.
     */
    private static final int NOTIFY_ID = 1019;

    private void showNotification(String type) {
        showNotification(type, "", "");
    }

    /**
     * Any type posts a notification; empty title or content falls back to per-type defaults.
     * Posting also marks the type as received in the background.
     */
    private void showNotification(String type, String title, String content) {
        NotificationManager notificationManager =
                (NotificationManager) AppInfo.getContext()
                        .getSystemService(Service.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // From Android O a channel is required; creating one with an existing id does not add
            // a second channel, so repeating this on every call is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "1001";
                String name = getStr(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);

            }
            // The channel id "1001" must match the channel created above; older versions ignore
            // it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppInfo.getContext(), "1001");
            builder.setSmallIcon(R.mipmap.dalong_icon);
            builder.setNumber(1);
            builder.setAutoCancel(true);
            builder.setPriority(Notification.PRIORITY_HIGH);
            Intent intent=null;
            // Only the countdown's timeout opens the service-info screen for the saved product and
            // sets skip_number; every other type relaunches the app from its launcher entry.
            if(TYPE_QUEUE_TIMEOUT.equals(type)){
                intent=ServiceInfoActivityNew.createIntent(mTimeoutProductCode);
                SharedPrefs.putValue("skip_number",true);
            }else{
                intent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification updates the one
            // shared pending intent.
            PendingIntent activity = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Set before the type branches, so even a type without its own texts counts as
            // received in the background.
            setRecMsgInBackground(true);
            mRecMsgTypeInBackground = type;
            // All three ready types share these texts; empty title or content falls back to the
            // queue-success strings.
            if (TYPE_WAIT_SUCCESS.equals(type) || TYPE_SERVER_READY_FOR_USE_TIME.equals(type)|| TYPE_SERVER_READY_FOR_USE_TIME_CLOUD_GAME.equals(type)) {
                builder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
                builder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.connect_service_by_assist_success_tip) : content);
                builder.setContentIntent(activity);
                builder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            } else if (TYPE_AUTOMATIC_QUEUE_SUCCESS.equals(type)||TYPE_SERVER_READY_FOR_USE_TIME_ASSIST.equals(type)) {
                builder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
                builder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.connect_service_by_assist_success_tip) : content);
                builder.setContentIntent(activity);
                builder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            } else if (TYPE_RESTART_FINISH.equals(type)) {
                builder.setContentTitle(getStr(R.string.restart_finish_title));
                builder.setContentText(getStr(R.string.restart_finish_notify));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.restart_finish_title));
            } else if (TYPE_QUEUE_NO_RENT_NUM.equals(type)) {
                builder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
                builder.setContentText(!TextUtils.isEmpty(content) ? content : getStr(R.string.connect_service_by_assist_success_tip));
                builder.setContentIntent(activity);
                builder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            } else if (TYPE_AUTOMATIC_QUEUE_TIMEOUT.equals(type)) {
                builder.setContentTitle(getStr(R.string.service_has_been_logged_out));
                builder.setContentText(getStr(R.string.the_schedled_shutdown_has_arrived_and_the));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.service_has_been_logged_out));
            } else if (TYPE_DEDUCT_CHARGE_FAIL.equals(type)) {
                builder.setContentTitle(getStr(R.string.service_has_been_logged_out));
                builder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.insufficient_balance_service_has_been_cancelled) : content);
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.service_has_been_logged_out));
            } else if (TYPE_QUEUE_TIMEOUT.equals(type)) {
                builder.setContentTitle(getStr(R.string.service_queue_timeout));
                builder.setContentText(getStr(R.string.service_queue_timeout_tip));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.service_has_been_logged_out));
                // Posting the timeout notification also ends the queue flow.
                QueueManager.getInstance().finishQueueFlow();
            } else if (TYPE_TEENAGER_MOOD.equals(type)) {
                builder.setContentTitle(getStr(R.string.msg_teenage_mode_title));
                builder.setContentText(getStr(R.string.msg_teenage_mode_content));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.msg_teenage_mode_title));
            } else if (TYPE_CANCEL_NOTICE.equals(type)) {
                builder.setContentTitle(getStr(R.string.msg_cancel_before_five_minutes1));
                builder.setContentText(getStr(R.string.msg_cancel_before_five_minutes2));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.msg_cancel_before_five_minutes1));
            } else if (TYPE_PUSH_IDC_BY_QUEUE.equals(type)) {
                builder.setContentTitle(getStr(R.string.notify_push_1));
                builder.setContentText(getStr(R.string.notify_push_2));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.notify_push_3));
            } else if (TYPE_END_OF_TIME.equals(type)) {
                builder.setContentTitle(getStr(R.string.end_of_time_title));
                builder.setContentText(getStr(R.string.end_of_time_txt));
                builder.setContentIntent(activity);
                builder.setTicker(getStr(R.string.end_of_time_tick));
            }
            LogUtils2.print("发送通知:" + type);
            // Posting under the fixed id replaces whatever notification this handler showed last.
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
    }


    /**
     * Acknowledges a server push so the server can mark msgId as delivered.
     */
    private void returnMsgId(String msgId) {
        LogUtils2.log("新通讯", String.format(RETURN_MSG_ID_DATA, msgId));
        send(String.format(RETURN_MSG_ID_DATA, msgId));
    }

    /**
     * Single-argument sends are always encoded and length-prefixed.
     */
    private void send(String data) {
        send(data,true);
    }

    /**
     * Frames are sent only while a socket exists; otherwise they are only logged and dropped.
     * encode false sends raw text.
     */
    private void send(String data, boolean encode) {
        GSLog.info("CloudPcWebsocketHandleStub send: "+data);
        LogUtils2.log("新通讯",  data);
        FileLogger.write("=========="+"send:"+data);
        if (WebSocketClientWrapper.getInstance().isSocketExist()&&WebSocketClientWrapper.getInstance() != null) {
            if (!encode) {
                WebSocketClientWrapper.getInstance().send(data);
                return;
            }
            // 4字节长度前缀 + 编码后的内容
            data = MessageCodec.encode(data);
            // The prefix is written with ByteBuffer's default big-endian order and holds the
            // encoded string's character count, which preProcessMessage(ByteString) skips on
            // receipt.
            ByteBuffer dataBuffer = ByteBuffer.allocate(data.length() + 4);
            dataBuffer.putInt(data.length());
            dataBuffer.put(data.getBytes());

            // The whole backing array, prefix included, goes out as one binary frame.
            WebSocketClientWrapper.getInstance().send(ByteString.of(dataBuffer.array()));
        }
    }
}
