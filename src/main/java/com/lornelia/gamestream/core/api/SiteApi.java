/*
 * Gives the app one entry point for site requests. Each public method asks SessionAppApi (or, for
 * network info, a new LogApi) to start a request, takes back its Retrofit Call, and files it under
 * the listener's toString() so that cancelRequestByTag can cancel it later. The registry is one
 * static map with a single slot per key, so a new request with the same listener replaces the
 * earlier entry and only the latest Call stays cancellable by tag. A null listener still sends the
 * request but leaves it unregistered, so it cannot be cancelled this way.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnGetMerryGoRoundListener;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnPostDelayTimeListener;
import com.lornelia.gamestream.core.api.listener.OnPostNetworkInfoListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeCloseListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeReminderListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServiceListener;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 站点相关API总和
 */
public class SiteApi {

    /**
     * 每个网络请求的tag都为监听的toString(), 因此一个请求只能存在一个对应的监听
     */
    private static HashMap<String, Call> callsHashMap = new HashMap<>();
    /**
     * One SessionAppApi is created with the singleton and serves every session request below.
     */
    private SessionAppApi mSessionAppApi;

    private SiteApi() {
        mSessionAppApi = new SessionAppApi();
    }

    /**
     * Singleton holder
     */
    private static final class SiteApiHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the JVM creates
         * INSTANCE lazily and exactly once.
         */
        private static final SiteApi INSTANCE = new SiteApi();
    }

    public static SiteApi getInstance() {
        return SiteApiHolder.INSTANCE;
    }

    /**
     * 根据listener来取消请求
     *
     * @param listenerTag
     */
    public void cancelRequestByTag(String listenerTag) {
        // Does nothing when no Call is stored under the tag. A cancelled Call stays in the map
        // until a later request with the same key replaces it.
        if (callsHashMap.get(listenerTag) != null) {
            callsHashMap.get(listenerTag).cancel();
        }
    }

    /**
     * 添加请求以及监听到hashmap中, 以便能根据listener来取消该请求
     *
     * @param listenerTag
     * @param call
     */
    private void addTag(String listenerTag, Call call) {
        // put overwrites any Call already stored under the key. With the default Object.toString
        // the key is the class name plus hash code, so distinct listener objects normally get
        // their own slots, while a listener type with its own toString may share one.
        callsHashMap.put(listenerTag, call);
    }

    /**
     * 网络信息上报
     *
     * @param networkInfoReq
     */
    public void postNetworkInfo(NetworkInfoReq networkInfoReq, OnPostNetworkInfoListener l) {
        // A new LogApi is made for each report rather than kept like mSessionAppApi.
        LogApi logApi = new LogApi();
        Call call = logApi.doPostNetworkInfo(networkInfoReq, l);

        if (l != null) {
            addTag(l.toString(), call);
        }

    }


    /**
     * 维修服务器
     */
    public void repairServer(String ca_id, int type, OnRepairServerListener l) {
        // Passes ca_id, type and the listener straight through; doRepair further down is a
        // separate request that also takes a user id.
        Call call = mSessionAppApi.doRepairServer(ca_id, type, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }


    /**
     * 获取合作商退出文案
     */
    public void getQuitSessionTip(String userid, String ca_id, String imei, OnGetQuitSessionTipListener l) {
        Call call = mSessionAppApi.doGetQuitSessionTip(userid, ca_id, imei, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 进入流程时调用，连接服务器
     *
     * @param c_id 服务器id
     * @param l    监听
     */
    public void doPushStart(String c_id, OnPushStartListener l) {
        Call call = mSessionAppApi.doPushStart(c_id, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 系统重置
     *
     * @param type
     * @param ca_id
     * @param l
     */
    public void systemResetSession(String type, String ca_id, OnSystemResetSessionListener l) {
        Call call = mSessionAppApi.doSystemResetSession(type, ca_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 重启操作
     *
     * @param userid 用户id
     * @param ca_id  服务器id
     */
    public void restartSession(String type, String userid, String ca_id, OnRestartSessionListener l) {
        Call call = mSessionAppApi.doRestartSession(type, userid, ca_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 获取会话时长信息
     *
     * @param imei   用户系统显示id
     * @param user_i 用户id
     */
    public void getSessionUserInfo(String user_i, String imei, String token, String ca_id, String t, OnGetSessionUserInfoListener l) {
        // The doc tags list imei before user_i, but the parameters run user_i, imei, token, ca_id,
        // t and are forwarded in that order.
        Call call = mSessionAppApi.doGetSessionUserInfo(user_i, imei, token, ca_id, t, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 获取会话时长信息
     *
     * @param c_id 服务器id
     */
    public void getSessionInfo(String c_id, OnGetSessionInfoListener l) {
        Call call = mSessionAppApi.doGetSessionInfo(c_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 延时续费 -- 设置定时关机
     *
     * @param user_id    用户id
     * @param c_id       服务器id
     * @param in_minute  要续时的分钟
     * @param out_minute 要续时的分钟
     */
    public void setTimeOff(String user_id, String c_id, String in_minute, String out_minute, OnSetTimeOffListener l) {
        // This overload sends user_id with the request; the next one leaves it out and otherwise
        // registers the listener the same way.
        Call call = mSessionAppApi.doSetTimeOff(user_id, c_id, in_minute, out_minute, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 延时续费 -- 设置定时关机
     */
    public void setTimeOff(String c_id, String in_minute, String out_minute, OnSetTimeOffListener l) {
        Call call = mSessionAppApi.doSetTimeOff(c_id, in_minute, out_minute, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 延时续费 -- 获取当前续时的分钟
     *
     * @param c_id 服务器id
     */
    public void getTimeOff(String c_id, OnGetTimeOffListener l) {
        // getTimeOff likewise has one overload without and one with a user id, both keyed by
        // listener.
        Call call = mSessionAppApi.doGetTimeOff(c_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 延时续费 -- 获取当前续时的分钟
     */
    public void getTimeOff(String user_id, String c_id, OnGetTimeOffListener l) {
        Call call = mSessionAppApi.doGetTimeOff(user_id, c_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 大容量
     *
     * @param c_id   服务器id
     * @param userid 用户id
     */
    public void consumpionByVolume(String c_id, String userid, OnConsumptionByVolumeListener l) {
        // Forwards to doConsumptionByVolume with c_id ahead of userid.
        Call call = mSessionAppApi.doConsumptionByVolume(c_id, userid, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 游戏广告
     */
    public void doGetAds(String c_id, OnGetAdsListener l) {
        Call call = mSessionAppApi.doGetAds(c_id, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * jet专享限时折扣
     *
     * @param method
     * @param userid
     * @param ca_id
     * @param l
     */
    public void discountPeriod(String method, int jet_id, String ca_id, String userid, OnDiscountPeriodListener l) {
        // jet_id goes as an int between method and ca_id. This is a different request from
        // doDiscountPeriod further down, which forwards to doServerSwitch.
        Call call = mSessionAppApi.doDiscountPeriod(method, jet_id, ca_id, userid, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 后台上报丢包率。
     *
     * @param method
     * @param userid
     * @param ca_id
     * @param l
     */
    public void postDelayTime(String method, String userid, String ca_id, OnPostDelayTimeListener l) {
        // Hands method, userid and ca_id to doPostDelayTime and registers the listener like any
        // other request.
        Call call = mSessionAppApi.doPostDelayTime(method, userid, ca_id, l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 首页轮播图
     */
    public void getMerryGoRound(OnGetMerryGoRoundListener l) {
        // Takes no request data; the listener is its only argument and also its cancel key.
        Call call = mSessionAppApi.doGetMerryGoRound(l);
        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 退出服务器
     * @param userId
     * @param caId
     * @param listener
     */
    public void doQuitSession(String userId, String caId, OnLogoutServiceListener listener){
        // Forwards to doLogout, whereas quitSessionApp below forwards to doQuitSessionApp, each
        // with its own listener type.
        Call call = mSessionAppApi.doLogout(userId,caId,listener);
        if(listener != null){
            addTag(listener.toString(),call);
        }
    }

    /**
     * 退出会话tip
     *
     * @param userId caId listener
     */
    public void doQuitSessionTip(String userId, String caId, OnExitServerMsgListener listener) {
        // Forwards to doExitServerTip, which is separate from getQuitSessionTip, the request that
        // also takes an imei.
        Call call = mSessionAppApi.doExitServerTip(userId, caId, listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * 充值提醒
     *
     * @param listener
     */
    public void doRechargeReminder(OnRechargeReminderListener listener) {
        Call call = mSessionAppApi.doRechargeReminder(listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * 充值提醒关闭
     *
     * @param listener
     */
    public void doRechargeCloseShow( OnRechargeCloseListener listener) {
        // Calls doIsShowClose with only the listener.
        Call call = mSessionAppApi.doIsShowClose(listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * 服务维修
     */
    public void doRepair(String caId, String userId, int type, OnRepairServiceListener listener) {
        Call call = mSessionAppApi.doRepair(caId, userId, type, listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * 推送开服
     *
     * @param type
     * @param status
     * @param caId
     * @param listener
     */
    public void doDiscountPeriod(String type, String status, String caId, OnServerSwitchListener listener) {
        // Forwards type, status and caId to doServerSwitch, not to doDiscountPeriod.
        Call call = mSessionAppApi.doServerSwitch(type, status, caId, listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * 获取会话应用信息--流程--appList
     *
     * @param l
     */
    public void getSessionApp(OnGetSessionAppListener l) {
        // The listener is the only argument and is keyed like the others.
        Call call = mSessionAppApi.doGetSessionApp(l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * 退出会话应用
     */
    public void quitSessionApp(String type, String userid, String ca_id, OnQuitSessionAppListener l) {
        Call call = mSessionAppApi.doQuitSessionApp(type, userid, ca_id, l);

        if (l != null) {
            addTag(l.toString(), call);
        }
    }

    /**
     * All seven request values are forwarded in signature order, with type last before the
     * listener.
     */
    public void partnerConsumeConfirm(String ticket, String config, String app, String configChecksum, String appChecksum, String ca_id, int type, OnPartnerConsumeConfirmListener listener){
        Call call = mSessionAppApi.doPartnerConsumeConfirm(ticket, config, app, configChecksum, appChecksum,  ca_id,type, listener);

        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }


}
