/*
 * Connects the cloud-gaming app to the voice/social module through the IAppBridge callbacks. Relay
 * connection data arrives as JSON in parseRelayData and is kept in relayConnectBean, which later
 * drives setRelayVideoSource and testRelayConnect, so parsing must come first. Relay applications,
 * timeouts and deletions are turned into Message objects and pushed to the DlLiveChat singleton.
 * Roles are mirrored into both DlLiveChat and SocialBridge. getServiceState and getSocialOpenState
 * query backend APIs asynchronously and report back through a callback or through shared
 * SocialBridge and HomeViewPagerAdapter state.
 */
package com.lornelia.cloud.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebCookieHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.SocialOpenStateModel;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.event.ConnectionEvent;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.GuardUtil;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.model.ServiceState;
import com.lanvivia.voicemodel.ui.activity.room.fragment.ServiceStateCallback;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.google.gson.internal.UnsafeAllocator;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppBridgeImpl implements IAppBridge {
    @Override
    public void parseRelayData(String data) {
        // Replaces any earlier bean; when parsing gives null the old bean is left in place and
        // SocialBridge is not touched.
        relayConnectBean = JsonUtils.fromJson(data, RelayConnectBean.class);
        if (relayConnectBean != null) {
            LogUtil.d1(TAG, "parseRelayData success");
            // SocialBridge gets both the host alone and the whole bean, so later relay operations
            // there can use either.
            SocialBridge.getInstance().setConnectIp(relayConnectBean.getHost());
            SocialBridge.getInstance().setRelayServerInfo(relayConnectBean);
        }
    }

    @Override
    public void receiveRelayApply(String data) {
        Message message = JsonUtils.fromJson(data, Message.class);
        if (message == null) return;
        // The flag is reset to 0 before forwarding, whatever value came in the JSON, and the
        // message is passed on with operation code 1.
        message.getContent().setFlag(0);
        DlLiveChat.getInstance().relayMessage(message, 1, "");
        LogUtil.d1(TAG, "有人申请接力---");
    }

    @Override
    public void onRelayApplyTimeout(String data) {
        // A timeout and a deletion (deleteRelayRelay) both send code 3 with an empty Message, so
        // the id or data string is what picks the entry.
        DlLiveChat.getInstance().relayMessage(new Message(), 3, data);
    }

    @Override
    public void getAllRelayApply(List<RelayBean> teams) {
        // An empty or null teams list still pushes this empty list, which replaces the relay
        // messages DlLiveChat held before.
        List<Message> messages = new ArrayList<>(6);
        if (!ListUtils.isEmpty(teams)) {
            for (RelayBean bean : teams) {
                try {
                    // UnsafeAllocator builds these objects without running their constructors, so
                    // only the fields set below are filled in. An entry whose creation throws is
                    // logged and left out, and the loop goes on.
                    final Message message = UnsafeAllocator.create().newInstance(Message.class);
                    final Message.MessageGameContent content = UnsafeAllocator.create().newInstance(Message.MessageGameContent.class);
                    content.setFlag(bean.getRelayState());
                    final Message.MessageGameContent.UserInfo userInfo = UnsafeAllocator.create().newInstance(Message.MessageGameContent.UserInfo.class);
                    userInfo.setId(bean.getUid());
                    userInfo.setName(bean.getUserName());
                    content.setUserInfo(userInfo);
                    message.setContent(content);
                    messages.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        DlLiveChat.getInstance().setRelayMessages(messages);
        LogUtil.d1(TAG, "当前申请人数" + JsonUtils.toJson(messages));
    }

    @Override
    public void deleteRelayRelay(String id) {
        DlLiveChat.getInstance().relayMessage(new Message(), 3, id);
    }

    @Override
    public void setRelayVideoSource(String streamName, String port) {
        DlLiveChat.getInstance().setVideoSource(String.format("rtmp://%s:%s/live/%s", streamName, relayConnectBean.getPush_flow_port(), port));
        LogUtil.d1(TAG, "setRelayVideoSource = %s", DlLiveChat.getInstance().getRelayVideoUrl());
    }

    @Override
    public void notifyStreamRelayOpenState(boolean isOpen, int type) {
        DlLiveChat.getInstance().setGameRelayRes(isOpen, type);
    }

    @Override
    public void onReceiveControlTransferEvent(boolean isFrom) {
        LogUtil.d1(TAG, "onReceiveControlTransferEvent %b", isFrom);
        // True sets identity 2 in DlLiveChat. False moves SocialBridge to relay role 3 and then
        // refreshes the audience state.
        if (isFrom) {
            DlLiveChat.getInstance().updateUserIdentify(2);
        } else {
            SocialBridge.getInstance().setCurrentRelayRole(3).updateRelayAudienceState();
        }
    }

    @Override
    public String getErrorLogFilePath() {
        return App.getErrorLogFilePath();
    }

    @Override
    public void getServiceState(String productCode, final ServiceStateCallback callback) {
        // An empty product code returns without calling the callback at all.
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        final ParamsBuilder params = ParamsBuilder.create()
                .put("productCode", productCode);
        // Visitors are identified by device id with tourists=1. Logged-in users use the saved
        // phone number with tourists=0.
        if (UserUtils.getUserType().equals("visitor")) {
            params.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()))
                    .put("tourists", "1");
        } else {
            params.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                    .put("tourists", "0");
        }
        RxUtil2.subscribe(ApiFactory.create(BaseApi.BASE_URL, BaseApi.class).getServiceState(params.build("totalControlSecret")), new BaseRequestObserver<ApiResponse2<List<ServiceState>>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failures, empty data, missing cid or c_type, and a missing or closed connection
                // all end in a single onServiceState(null).
                notifyCallback(false, callback);
            }

            @Override
            public void onNext(@NonNull ApiResponse2<List<ServiceState>> listApiResponse2) {
                List<ServiceState> data = listApiResponse2.getData();
                if (ListUtils.isEmpty(data)) {
                    notifyCallback(false, callback);
                    return;
                }
                ServiceState serviceState = data.get(0);
                // Only the first entry is used, and only mode 0 is acted on. For any other mode
                // neither the callback nor a connect happens.
                if (serviceState.getMode() == 0) {
                    if (TextUtils.isEmpty(serviceState.getCid()) || TextUtils.isEmpty(serviceState.getC_type())) {
                        notifyCallback(false, callback);
                        return;
                    }
                    ConnectionHelper connection = ServiceHelper.getInstance().getConnection();
                    if (connection == null || !connection.isConnected()) {
                        notifyCallback(false, callback);
                        return;
                    }
                    // Any earlier subscription is disposed first, so only the latest request's
                    // callback listens for connection events.
                    if (relayDisposable != null && !relayDisposable.isDisposed()) {
                        relayDisposable.dispose();
                    }
                    // The subscription starts before connectTo so the ConnectionEvent it triggers
                    // is not missed. It stays active, so each later ConnectionEvent calls the
                    // callback again with the same serviceState.
                    relayDisposable = EventBus.getInstance().subscribe(ConnectionEvent.class, event -> {
                        if (callback != null) {
                            callback.onServiceState(serviceState);
                        }
                    });
                    connection.connectTo(serviceState.getCid());
                }
            }
        });

    }

    @Override
    public void testRelayConnect(Context context) {
        if (relayConnectBean == null) return;
        // Does nothing if no relay data has been parsed yet.
        final GStreamApp app = initRelayConnectApp(relayConnectBean);
        GameStreamActivity.launch(context, app);
    }

    private GStreamApp initRelayConnectApp(RelayConnectBean data) {
        final GStreamApp app = new GStreamApp();
        // Port strings are turned into ints by NumberUtils.toInt, while cid, type, session key and
        // hosts are copied as strings.
        app.setAudioPort(NumberUtils.toInt(data.getAudioPort()));
        app.setVideoPort(NumberUtils.toInt(data.getVideoPort()));
        app.setControlPort(NumberUtils.toInt(data.getControlPort()));
        app.setTestNetDelayPort(NumberUtils.toInt(data.getTestNetDelayPort()));

        app.setCid(data.getCid());
        app.setcType(data.getcType());
        app.setSessionKey(data.getSessionKey());
        app.setHost(data.getHost());
        app.setFirstLogin((byte) 0);
        app.setInnerip(data.getInnerip());
        app.setMousePort(NumberUtils.toInt(data.getMousePort()));
        // Visitors use the voice module's uid as user name. Logged-in users use the cached
        // profile, or only the saved phone number when no profile is cached.
        if (UserUtils.getUserType().equals("visitor")) {//游客
            app.setUserName(com.lanvivia.voicemodel.base.App.getUid());
        } else {  // 登陆用户
            UserInfo userInfo = AppCache.getUserInfo();
            if (userInfo != null) {
                app.setUserName(userInfo.getUname());//phone
                app.setNickName(userInfo.getNickname());//nick
                app.setVIPLevel(userInfo.getVipGrade()); // vipGradle
                app.setIsVIP(userInfo.getPreSell());
            } else {
                app.setUserName(SharedPrefs.getValue(DalongApplication.getInstance(), "UserPhoneNum", ""));
            }
        }
        if (UserUtils.getUserType().equals("visitor"))
            app.setTourists("1");
        else
            app.setTourists("0");
        return app;
    }

    @Override
    public void test(Context context) {

    }

    @Override
    public void testConnectStream(Context context) {
        // Re-parses the stored relayData string and then launches the stream with whatever
        // relayConnectBean now holds.
        parseRelayData(relayData);
        testRelayConnect(context);
    }

    /**
     * relayConnectBean is shared by parseRelayData, setRelayVideoSource and testRelayConnect.
     * relayDisposable belongs to the latest getServiceState call.
     */
    private String relayData = "";
    private RelayConnectBean relayConnectBean;
    private Disposable relayDisposable;

    private static final String TAG = "AppBridgeImpl";


    /**
     * Only the failure case does anything: it sends null. Every caller here passes false.
     */
    private void notifyCallback(boolean isMeet, final ServiceStateCallback callback) {
        if (callback != null && !isMeet) {
            callback.onServiceState(null);
        }
    }

    @Override
    public void umShareLifeNotify(int requestCode, int resultCode, Intent data, Activity activity) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void roomEnterRecharge(Context context, int roomId) {

        //跳转到充值页
        if (GuardUtil.checkGuard(true)) {
            return;
        }
        if (GuardUtil.checkGuard(context)) {
            return;
        }
        String title = context.getString(R.string.dl_recharge);
        String rechargeURL = AppConstants.rechargeRestructionUrl;
        // The room id is added as an extra query parameter. For example, room 12 appends
        // "&room_id=12" to the recharge URL.
        rechargeURL += "&room_id=" + roomId;
        WebViewActivity.openWebViewByType(context, title, rechargeURL);
    }

    @Override
    public void trackError(String error) {
        StatisticsUtils.trackEvent(ResourceUtils.getString(R.string.web_socket_push), "100", error);// 上报事件
    }

    @Override
    public void initCookie() {
        CookieManager.getInstance().getCookie("cloudgame.example");
        // The cached cookie JSON is read as a string-to-string map and given to WebCookieHelper to
        // install into the web view cookie store.
        Map<String, String> cookieMap = JsonUtil.fromJson(NetCacheUtils.INSTANCE.getCookies(), Map.class);
        WebCookieHelper.setCookies((cookieMap));
    }

    @Override
    public String getDevicesId() {
        String devicesId = IdentityManager.getDeviceId(DalongApplication.getInstance());
        // Never returns null; an empty or null device id becomes "".
        return TextUtils.isEmpty(devicesId) ? "" : devicesId;
    }

    @Override
    public void updateUserIdentify(int mode) {
        LogUtil.d1(TAG, "updateUserIdentify = %d", mode);
        // The same mode value is written to both DlLiveChat and SocialBridge so the two stay in
        // step.
        DlLiveChat.getInstance().updateUserIdentify(mode);
        SocialBridge.getInstance().setCurrentRelayRole(mode);
    }

    @Override
    public void updateLiveState(int liveState) {
        DlLiveChat.getInstance().updateLiveState(liveState);
    }

    @Override
    public void getSocialOpenState() {
        RxUtil2.subscribe(ApiManager.INSTANCE.getGatewayApi().getSocialOpenState(PartnerUtil.getPartnerId()), new BaseRequestObserver<ApiResponse2<SocialOpenStateModel>>() {
            @Override
            public void onNext(@NonNull ApiResponse2<SocialOpenStateModel> socialOpenStateModelAppResponse) {
                SocialOpenStateModel bean = socialOpenStateModelAppResponse.getData();
                if (bean != null) {
                    SocialBridge.getInstance().setShowLiveInfo(bean.isIs_open_live());
                    // The voice and mine tab indexes swap. With live info open, voice is 2 and
                    // mine is 3; with it closed, voice is 3 and mine is 2. A null bean leaves both
                    // unchanged.
                    HomeViewPagerAdapter.voiceIndex = SocialBridge.getInstance().isShowLiveInfo() ? 2 : 3;
                    HomeViewPagerAdapter.mineIndex = SocialBridge.getInstance().isShowLiveInfo() ? 3 : 2;
                }

            }
        });
    }

    @Override
    public boolean needShowNotifyInWebPage(Activity activity) {
        // Returns false on the recharge web page or while the home game tab is showing, and true
        // for every other activity.
        if (activity instanceof WebViewActivity) {
            final WebViewActivity tempActivity = (WebViewActivity) activity;
            return !tempActivity.getCurrentUrl().contains("rechargeRestruction");
        }
        if (activity instanceof HomePageActivityNew) {
            final HomePageActivityNew tempActivity = (HomePageActivityNew) activity;
            return !tempActivity.isGameTabShowing();
        }
        return true;
    }
}
