/*
 * Drives the new home page's network work. Most public methods send a request through the base
 * presenter's addHttpSubscribe or a Retrofit call and pass the result to the View2 in mView, to
 * RxBus events, or to shared preferences and global config flags. loadInitData starts the launch
 * report, the upload of a stored error record and the speed mode update. The mine banner path
 * filters the server list by today's date, a saved copy of the last list, login, show rule and
 * user group before the view sees it, then records the showing so later calls can limit repeats.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalong.matisse.util.DateUtils;
import com.dalong.matisse.util.ClickGuard;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.HomeTabBean;
import com.lornelia.cloud.bean.LogAdInfo;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.bean.SystemMessageClassificationBean;
import com.lornelia.cloud.bean.TokenInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.event.CommentButtonEvent;
import com.lornelia.cloud.event.TokenRefreshEvent;
import com.lornelia.cloud.model.UnreadCountEvent;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.module.service.PartnerService;
import com.lornelia.cloud.module.callback.ResultCallback;
import com.lornelia.cloud.api.exception.ApiException;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.ActivityDialog;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.util.FileLogger;
import com.lornelia.cloud.util.WsConnectionManager;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.dlbaselib.util.ParamJoiner;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lanvivia.voicemodel.utils.NetworkUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.meituan.android.walle.WalleChannelReader;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePagePresenterNew extends BasePresenter<HomePageContract.View2> implements HomePageContract.Presenter {
     /**
      * Sends speed_mode 1 for the stored phone number; the changed flag is cleared after a
      * successful response with a body or after a network failure, and stays set on an error
      * status or empty body.
      */
     private void requestIdcSpeedMode() {
        //调用接口并修改标识值
        Map<String, String> params = ParamsBuilder.create().put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
                .put("speed_mode", "1")
                .build();
        ApiFactory.getApi().setSelectIdcMode(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    //都不为空
                    UserUtils.setIdcModeChanged(false);
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                UserUtils.setIdcModeChanged(false);
            }
        });
    }

    /**
     * 上报持久化的异常数据
     */
    private void reportAbnormalState() {
        if (ClickGuard.isRecentlyExecuted()) {
            return;
        }
        // The stored record is read now, but it is parsed and sent only when the 10 second timer
        // fires.
        final String last = AppCache.getErrorMessage();
        if (StringUtils.isEmpty(last)) {
            return;//不存在持久化的异常数据
        }
        addHttpSubscribe(Observable.timer(10L, TimeUnit.SECONDS)
                        .flatMap(aLong -> {
                            Map map = JsonUtils.fromJson(last, Map.class);
                            // A record that cannot be parsed as a JSON map is dropped so later
                            // calls do not retry it, and the chain ends with ApiException code
                            // -1002.
                            if (map == null) {
                                AppCache.clearError();
                                return Observable.error(new ApiException("gson parsing failed", 
                                                                 -1002, null, null));
                            }
                            // Sends every parsed field plus a key signed over the current
                            // "yyyy-MM" string and the stored phone number.
                            Map<String, String> params = ParamsBuilder.from(map)
                                    .put("key", ParamSigner.sign(new DateUtils("yyyy-MM").format()))
                                    .put("uname", SharedPrefs.getValue("UserPhoneNum", "")).build();
                            return getErrApi().abnormal(params);
                        })
                , new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onNext(ApiResponse2<Object> objectApiResponse2) {
                        // The record is cleared only when a response arrives; after an error it
                        // stays stored for a later call.
                        AppCache.clearError();
                    }
                });
    }

    @Override
    public void checkClipboardSecret() {
        try {
            // new Handler() takes the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread; otherwise the exception is caught and printed. The
            // clipboard is read 500 ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String text = ClipboardUtils.getText();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Only text holding both the fixed marker phrase and a "~" goes on.
                    if (!text.contains("复制口令打开头号云游APP查看")
                            || !text.contains("~")) {
                        return;
                    }
                    // 口令位于两个"~"之间
                    String subFirst = text.substring(text.indexOf("~") + 1);
                    if (!subFirst.contains("~")) {
                        return;
                    }
                    // For "ab~X12~cd", subFirst is "X12~cd" and orderId is "X12"; text with one
                    // "~" already stopped above.
                    String orderId = subFirst.substring(0, subFirst.indexOf("~"));
                    addHttpSubscribe(getBusinessCenterApi().identifySecret(orderId),
                            new BaseRequestObserver<ApiResponse2<SecretBean>>(){
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(ApiResponse2<SecretBean> secretBeanApiResponse2) {
                            mView.showSecret(secretBeanApiResponse2.getData());
                            // Emptying the clipboard after a match keeps the same code from being
                            // recognised on the next check.
                            ClipboardUtils.setText("");
                        }
                    });
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 探测当前sim卡是否支持联通免流 */
    public void checkUnicomFreeFlow() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pip", NetworkUtil.getIPAddress());
        // The sign is computed over the type and pip entries joined before it is added, so the
        // sign itself is not part of the signed string.
        params.put("sign", ParamSigner.sign(ParamJoiner.join(params)));
        addHttpSubscribe(getEssApi().getUnicomFreeFlow(params),
                new BaseRequestObserver<ApiResponse2<JSONObject>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<JSONObject> response) {
                        // A flag of "0" shows the supported toast; any other value shows the
                        // unsupported one.
                        if (TextUtils.equals("0", response.getData().getString("flag"))) {
                            ToastUtil.show("支持免流");
                        } else {
                            ToastUtil.show("不支持免流");
                        }
                    }
                });

    }

    @Override
    public void loadInitData() {

        // Both callbacks are empty, so the launch report's outcome changes nothing here.
        PartnerService.getInstance().reportLaunch("2", new ResultCallback() {

            @Override
            public void onSuccess(SimpleResult result) {
            }

            @Override
            public void onFail(DLFailLog failLog) {
            }
        });
        // These two calls start independent requests; neither waits for the other.
        reportAbnormalState();
        requestIdcSpeedMode();
    }

    @Override
    public void loadBottomTabs() {
        addHttpSubscribe(getGatewayApi().getBottomTabs(PartnerUtil.getPartnerId()),
                new BaseRequestObserver<ApiResponse2<HomeTabBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the view gets null; a response with no data or an empty list
                        // does not call the view at all.
                        mView.showBottomTabs(null);
                    }

                    @Override
                    public void onNext(ApiResponse2<HomeTabBean> homeTabBeanApiResponse2) {
                        if ( homeTabBeanApiResponse2.getData() != null
                                && homeTabBeanApiResponse2.getData().getList() != null
                                && homeTabBeanApiResponse2.getData().getList().size() > 0
                        ) {
                            mView.showBottomTabs(homeTabBeanApiResponse2.getData().getList());
                        }
                    }
                });
    }

    @Override
    public void refreshToken2() {

        // Sends the current user token with a form-encoded content type.
        addHttpSubscribe(getGatewayApi().refreshToken
                ("application/x-www-form-urlencoded",
                        DLUserManager.getInstance().getUserToken()), new BaseRequestObserver<ApiResponse2<TokenInfo>>() {

            @Override
            public void onNext(ApiResponse2<TokenInfo> tokenInfoApiResponse2) {
                // Every delivered response, failed or not, tells the view true and reconnects the
                // websocket when it is not connected.
                mView.onTokenRefreshed(true);
                if (!WebSocketClientWrapper.getInstance().isConnected()) {
                    WsConnectionManager.getInstance().connect();
                    FileLogger.write(TimeUtils.getNowTimeS() + " HomePagePresenterNew refreshToken connect" );
                }
                if (tokenInfoApiResponse2.isFailed()) {
                    return;
                }
                if (tokenInfoApiResponse2.getData() == null) {
                    return;
                }
                // The new token is stored and TokenRefreshEvent posted only for a non-failed
                // response whose data holds a non-empty token.
                if (!TextUtils.isEmpty(tokenInfoApiResponse2.getData().getToken())) {
                    DLUserManager.getInstance().refreshToken(tokenInfoApiResponse2.getData().getToken());
                    RxBus.getInstance().post(new TokenRefreshEvent());
                }
            }
        });
    }

    @Override
    public void loadSwitchControl() {
        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        ParamsBuilder builder = ParamsBuilder.create();

        // appkey is sent only when the partner data has both a non-empty partner id and app key.
        if ( partnerData != null
                && !TextUtils.isEmpty(partnerData.getPartnalId())
                && !TextUtils.isEmpty(partnerData.getAppKey()) )
        {
            //合作商APPKEY
            builder.put("appkey", partnerData.getAppKey());
        }
        String channelCode = WalleChannelReader.getChannel(AppInfo.getContext());
        // When the channel reader finds no channel it returns null, and ChannelUtil supplies the
        // value instead.
        if (channelCode == null) {
            channelCode = ChannelUtil.getChannel(AppInfo.getContext());
        }

        builder.put("channelCode", channelCode);

        addHttpSubscribe(getYunApi().getSwitchControl(builder.build()),
                new BaseRequestObserver<ApiResponse2<SwitchControlBean>>() {
            @Override
            public void onNext(ApiResponse2<SwitchControlBean> switchControlBeanApiResponse2) {
                // A failed response leaves every flag as it was; otherwise the global config flags
                // and the coupon setting are overwritten from the data.
                if (switchControlBeanApiResponse2.isFailed()) {
                    return;
                }
                // A comment button type of 0 sets isOptionFour true, and the CommentButtonEvent
                // posted below carries the same result.
                AppConstants.isOptionFour = (switchControlBeanApiResponse2.getData().getCommentBtnType() == 0);
                com.lornelia.base.util.ConfigFromApp.SHOW_EXTERNAL_DIALOG = switchControlBeanApiResponse2.getData().isTouchModelStatus();
                com.lornelia.base.util.ConfigFromApp.IS_SHOW_GAME_REPAIR = switchControlBeanApiResponse2.getData().isGameRepair();
                com.lornelia.base.util.ConfigFromApp.SHARE_DATA = switchControlBeanApiResponse2.getData().getShareData();
                AppSettings.overtimeCoupon.set(Boolean.valueOf(switchControlBeanApiResponse2.getData().isOvertimeCoupon()));
                RxBus.getInstance().post(new CommentButtonEvent(switchControlBeanApiResponse2.getData().getCommentBtnType() == 0));
            }
        });
    }

    /**
     * Group 0 is visible to everyone, group 1 only to VIP users, and any other value only to
     * non-VIP users: group 2 with isVip false gives (false == false), so true.
     */
    private boolean isVisualGroupMatch(int group) {
        if (group == 0) {
            return true;
        } else return (group == 1) == UserUtils.isVip();
    }

    @Override
    public void showUpdateDialog() {
        // The dialog is shown only while ClipboardUtils has not recorded it as shown.
        if (!ClipboardUtils.hasShownDialog()) {
            new ActivityDialog(mActivity).show(false);
        }
    }

    @Override
    public void loadMineBanner(int unreadCount) {
        // Uses the four mine box preference keys; the view is called only when at least one banner
        // passes the filter, since otherwise filterBannerInfo returns null.
        Map<String, String> params = ParamsBuilder.buildBannerParams("mine", "3", "");
        addHttpSubscribe(getYunApi().getBannerInfo(params), new BaseRequestObserver<ApiResponse2<List<BannerInfo.BannerInfoDetial>>>() {
            @Override
            public void onNext(ApiResponse2<List<BannerInfo.BannerInfoDetial>> listApiResponse2) {
                Map<AdInfo, BannerInfo.BannerInfoDetial> infoMap = filterBannerInfo(
                        listApiResponse2.getResult(),
                        "key_mine_box_banner_info",
                        "key_mine_box_banner_showed_time",
                        "key_mine_box_banner_no_reminder_time",
                        "key_mine_box_banner_showed_count");
                if (infoMap != null) {
                    mView.showMineBanner(infoMap, unreadCount);
                }
            }
        });
    }

    @Override
    public void loadSystemMessage(int unreadCount) {
        Map<String, String> params = ParamsBuilder.create().put("platform", 2).build();
        addHttpSubscribe(ApiManager.INSTANCE.getBusinessCenterApi().getSystemMessageClassification(params), new BaseRequestObserver<ApiResponse2<SystemMessageClassificationBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the caller's count is posted unchanged, so the unread badge still
                // updates.
                RxBus.getInstance().post(new UnreadCountEvent(unreadCount));
            }

            @Override
            public void onNext(ApiResponse2<SystemMessageClassificationBean> systemMessageClassificationBeanApiResponse2) {
                if (systemMessageClassificationBeanApiResponse2.isFailed()
                        || systemMessageClassificationBeanApiResponse2.getData() == null) {
                    RxBus.getInstance().post(new UnreadCountEvent(unreadCount));
                } else {
                    // Adds the activity and notice unread counts to the caller's count, e.g. 3 + 2
                    // + 1 posts 6, then caches the classification as JSON under "systemMessage".
                    RxBus.getInstance().post(new UnreadCountEvent(unreadCount + systemMessageClassificationBeanApiResponse2.getData().getActivity().getNot_read() + systemMessageClassificationBeanApiResponse2.getData().getNotice().getNot_read()));
                    SharedPrefs.putValue("systemMessage", GsonHelper.getGson().toJson(systemMessageClassificationBeanApiResponse2.getData()));
                }

            }
        });
    }

    @Override
    public void logAdClicked2(List<AdInfo> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // The phone number is sent only for users of type "member"; others send an empty string.
        boolean isMember = "member".equals(UserUtils.getUserType());
        String phone = "";
        if (isMember) {
            phone = SharedPrefs.getValue("UserPhoneNum", "");
        }
        List<LogAdInfo> infos = new ArrayList<>();
        // Each entry is logged with clicked as 1 or 0, and all entries go in one JSON "data"
        // parameter; the response is ignored.
        for (AdInfo info : data) {
            infos.add(new LogAdInfo(info.isClicked() ? 1 : 0,
                    info.getTitle(), phone, info.getUrl()));
        }
        Map<String, String> params = ParamsBuilder.create("data", JsonUtils.toJson(infos)).build();
        addHttpSubscribe(getLogApi().logAdClicked(params), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> objectApiResponse2) {
            }
        });
    }

    /**
     * 广告轮播展示逻辑判断 <br>
     *
     * @param cloudBanners 云平台返回的Banner列表
     * @param cacheKey 本地缓存存储的key值
     * @param shownTimeKey 和第一个相对应, 存储显示过的时间戳
     * @param hideTimeKey 不再显示的时间戳
     * @param showCountKey 和第一个相对应,存储当天显示过的累计次数
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> filterBannerInfo(
            List<BannerInfo.BannerInfoDetial> cloudBanners,
            String cacheKey, String shownTimeKey, String hideTimeKey, String showCountKey) {
        Map<AdInfo, BannerInfo.BannerInfoDetial> map = new HashMap<>();
        //本次日期是否在不再显示的日期内
        String bannerHideDate = SharedPrefs.getValue(hideTimeKey, "");
        // A no-reminder date equal to today hides all banners for the day.
        if (DateUtils.isToday(bannerHideDate)) {
            return null;
        }
        //云平台数据是否与缓存不同
        String cacheJson = JsonUtils.toJson(AppCache.getCache(cacheKey));
        String cloudJson = JsonUtils.toJson(cloudBanners);
        // Any difference between the cached list and the new list, compared as JSON, counts as new
        // content.
        boolean isNeedShowToday = !StringUtils.equals(cacheJson, cloudJson);
        //数据未变化且今天已经显示过
        boolean isTodayShown = !isNeedShowToday
                && DateUtils.isToday(SharedPrefs.getValue(shownTimeKey, ""));
        int showCount = 0;
        if (isTodayShown) {
            showCount = SharedPrefs.getValue(showCountKey, Integer.valueOf(0)).intValue();
        }
        for (BannerInfo.BannerInfoDetial cloudBanner : cloudBanners) {
            //登陆后才有Banner显示
            boolean isLogin = UserUtils.isLoggedIn();
            //今日是否可以显示该Banner
            boolean isCanShown = isLogin && matchShowRule(cloudBanner.getShow_rule(), isTodayShown, showCount);
            //是否在用户群体可见
            boolean isInVisualGroup = isVisualGroupMatch(cloudBanner.getVisual_group());
            if (isCanShown && isInVisualGroup) {
                AdInfo adInfo = new AdInfo(cloudBanner.getTitle(), cloudBanner.getClick_url(), cloudBanner.getAd_image());
                map.put(adInfo, cloudBanner);
            }
        }
        // With no banner passing, the saved date, count and cache stay untouched.
        if (map.size() == 0) {
            return null;
        }

        SharedPrefs.putValue(shownTimeKey, DateUtils.getToday());
        // Unchanged content shown once today has showCount 1, so rule "4" still passes (1 < 3) and
        // 2 is saved; the fourth call of the day reads 3 and blocks rule "4" banners.
        SharedPrefs.putValue(showCountKey, showCount + 1);

        //缓存本次云平台返回的Banner
        AppCache.saveBannerInfoList(cloudBanners, cacheKey);
        return map;
    }

    /**
     * <pre>
     *     @param showRule 1.一直显示 2.每天显示一次 4.每天显示三次, 其它不显示
     *     @param isTodayShown 今日是否已经显示过
     *     @param showCount 今日已显示过的累计次数
     * </pre>
     *
     * @return 今日是否可以显示
     */
    private boolean matchShowRule(String showRule, boolean isTodayShown, int showCount) {
        boolean isCanShown = false;
        // Rule "3" and any value not listed give false; for rule "4", a showCount of 2 gives true
        // and 3 gives false.
        switch (showRule) {
            case "1":
                //始终显示
                isCanShown = true;
                break;
            case "2":
                //每天显示一次
                isCanShown = !isTodayShown;
                break;
            case "3":
                isCanShown = false;
                break;
            case "4":
                // 每天显示三次
                isCanShown = showCount < 3;
                break;
        }
        return isCanShown;
    }
}
