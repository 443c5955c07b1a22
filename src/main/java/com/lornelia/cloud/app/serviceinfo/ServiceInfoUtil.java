/*
 * Turns a server connection record (a meal) into a launched cloud-game stream, and also shows the
 * floating-window, notification and teen-mode dialogs, cancels a server and caches an ad.
 * handleMeal caches the meal's IP and CID, and for PC-stream meals checks for a stored game
 * account before calling startGameStream. startGameStream saves the connection in preferences and
 * fills a GStreamApp with ports, session, device and user data. It then picks game-account data by
 * the account assistant's start mode, checks the required fields, reports the connect and launches
 * GameStreamActivity. applyGameAccount is its shared helper for the start-mode branches, and reads
 * the static AccountAssistantUtil.isOpen, which startGameStream sets first.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalong.matisse.util.ActivityStackManager;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.queuefloating.FloatingWindowUtil;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.ServiceInfoAd;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.ConnectRecorder;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.log.LogUtil;
import com.lornelia.cloud.mode.RetrofitManager;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.LoadingBeanCache;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.NotificationPermissionUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.dlbaselib.util.RomUtil;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.ThirdPartyGame;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.SocialBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceInfoUtil {



    /**
     * @param accountSwitch 账号助手开关
     */
    public static void handleMeal(Context context, Connect.Meal meal, boolean accountSwitch) {
        // A null meal is ignored without feedback, so no cache entries are written and no stream
        // starts.
        if (meal == null) { //参数异常
            return;
        }
        // 存放IP
        if (!TextUtils.isEmpty(meal.getIp())) {
            // The IP is cached only when non-empty, so an earlier value stays in place if this
            // meal has no IP.
            AppCache.putCache("key_sampling_service_ip", meal.getIp());
        }
        // 存放CID
        if (!TextUtils.isEmpty(meal.getCid()) && !TextUtils.isEmpty(meal.getProductcode())) {
            // The CID key joins a fixed prefix with the product code, so each product keeps its
            // own last CID; both values must be non-empty.
            AppCache.putCache("key_connect_cid" + meal.getProductcode(), meal.getCid());
        }

        // PC流桌面
        if ("dlflow".equals(meal.getPcode())) {
            // 走PC流桌面
            if (!TextUtils.isEmpty(meal.getProductcode())) {
                // hasGameAccount becomes true only when the product has a stored or a default
                // account and the account switch is on; with the switch off it is always false.
                GameAccountInfo accountInfo = AccountAssistantUtil.getGameAccountInfo(context, meal.getProductcode());
                GameAccountInfo dInfo = AccountAssistantUtil.getDefaultAccountInfo(meal.getProductcode());
                if ((accountInfo != null || dInfo != null) && accountSwitch) {
                    startGameStream(context, meal, true, false, accountSwitch);
                }else{
                    startGameStream(context, meal, false, false, accountSwitch);
                }
            }else{
                // A meal with no product code still starts the stream, but cannot look up any
                // account.
                startGameStream(context, meal, false, false, accountSwitch);
            }
            // Only "dlflow" meals reach startGameStream; for any other pcode the method does
            // nothing beyond the two cache writes above.
            return;
        }

    }

    /**
     * 显示开启悬浮窗权限弹窗
     */
    public static boolean showFloatingPermissionDialog(Context context) {
        // Returns false without a dialog when the permission already holds, and true once the
        // dialog is shown, so callers can tell whether a prompt appeared.
        if (isFloatingPermissionGranted(context)) {
            return false;
        }
        HintDialog hintDialog = new HintDialog(context);
        hintDialog.setTitle(ResourceUtils.getString(R.string.floating_permission_title));
        hintDialog.setCloseable(true);
        hintDialog.setContent(ResourceUtils.getString(R.string.is_open_floating_permission));
        hintDialog.setButtonText(ResourceUtils.getString(R.string.action_next_time), ResourceUtils.getString(R.string.action_open_now));
        hintDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // which is 1 or 2, matching the order of the two button texts set above; 1 records
                // a refusal and closes, and 2 records acceptance and opens settings.
                if (which == 1) {
                    StatisticsUtils.recordFloatingPermission(false);
                    hintDialog.dismiss();
                } else if (which == 2) {
                    StatisticsUtils.recordFloatingPermission(true);
                    // Special ROMs are sent to the app's notification settings; this matches
                    // isFloatingPermissionGranted, which also checks special ROMs in a different
                    // way.
                    if (RomUtil.isSpecialRom()) {
                        NotificationPermissionUtil.openAppNotificationSettings();
                    } else {
                        try {
                            if (context instanceof BaseAcitivity) {
                                ((BaseAcitivity) context).startSettingsFloatingPermission();
                            } else {
                                // Outside BaseAcitivity, the system overlay-permission screen is
                                // opened for this package; if starting any of these throws,
                                // FloatingWindowUtil's own settings route is tried instead.
                                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())));
                            }
                        } catch (Exception e) {
                            FloatingWindowUtil.openOverlaySettings(context);
                        }

                    }
                }


            }
        });
        hintDialog.show();
        return true;
    }

    /**
     * 显示打开系统通知权限提示
     */
    public static boolean showSystemPushDialog(Context context) {
        // Same contract as the floating dialog: false when notifications are already on, true when
        // the prompt is shown. Only the second button acts; the first has no handler here.
        if (NotificationPermissionUtil.isNotificationEnabled(context)) {
            return false;
        }
        final HintDialog dialog = new HintDialog(context);
        dialog.setTitle(ResourceUtils.getString(R.string.dialog_title_system_push));
        dialog.setCloseable(true);
        dialog.setContent(ResourceUtils.getString(R.string.dialog_hint_system_push));
        dialog.setButtonText(ResourceUtils.getString(R.string.action_next_time), ResourceUtils.getString(R.string.action_open_now));
        dialog.setListener(which -> {
            if (which == 2) {
                NotificationPermissionUtil.openNotificationSettings();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * 开始连接服务器
     */
    public static void startGameStream(Context context, Connect.Meal meal, boolean hasGameAccount, boolean openWaitActivity, boolean accountSwitch) {
        // These preference writes come before the field check further down, so they persist even
        // when the connection is aborted with the server-error toast.
        SharedPrefs.putValue(context, "connectServiceIpKey", meal.getIp());
        SharedPrefs.putValue("my_current_product_code", meal.getProductcode());
        SharedPrefs.putValue("KEY_FLOATING_C_ID", meal.getCid());
        SharedPrefs.putValue("KEY_FLOATING_C_TYPE", meal.getC_type());
        GStreamApp app = new GStreamApp();
        app.setTcpvideoport(meal.getTcpvideoport());
        LogUtil.debug("tcp视频端口:" + meal.getTcpvideoport());
        app.setOrderId(meal.getPaycode());
        app.setHost(meal.getIp());
        app.setInnerip(meal.getInnerip());
        // The control port is taken from httpcentport, which is also passed again through
        // setHttpcentport below.
        app.setControlPort(meal.getHttpcentport());//ControlPort
        app.setVideoPort(meal.getVideoport());//VideoPort
        app.setAudioPort(meal.getAudioport());//AudioPort
        app.setSessionKey(meal.getSession_key());
        app.setCid(meal.getCid());
        app.setcType(meal.getC_type());
        app.setTestNetDelayPort(meal.getSpeed_port()); // 网络检测端口配置
        app.setUseTip(meal.getMsg()); // 配置使用须知文字内容
        app.setProductType(meal.getProduct_vip());//游戏类型
        app.setMousePort(meal.getCursorport()); //鼠标端口配置
        app.setToolPort(meal.getToolport());
        app.setHttpcentport(meal.getHttpcentport());
        app.setDeviceName(Build.MODEL);
        app.setPlatformVersion("android " + Build.VERSION.RELEASE);
        app.setAppVersion(ApkInstallUtil.getVersionName(context, DalongApplication.getInstance().getPackageName()));
        app.setGameTeachUrls(AppCache.getGameTeachSteps(meal.getProductcode()));
        app.setGameTeachTitle(AppCache.getGameTeachTitle(meal.getProductcode()));
        app.setPush_flow_port(meal.getPush_flow_port());
        app.setControl_port(meal.getControl_port());
        app.setNetType(ConnectivityHelper.getNetworkType());
        app.setProductCode(meal.getProductcode());
        app.setServerIdcId(meal.getServer_idc_id());
        if (!TextUtils.isEmpty(meal.getProductcode())) {
            // The IDC id is stored under a per-product key, so each product keeps its own.
            SPController.getInstance().setStringValue("key_idc_id_" + meal.getProductcode(), meal.getServer_idc_id());
        }
        // 账号助手相关数据
        String restartProductCode = SharedPrefs.getValue("sp_restart_product_code", "");
        int startMode = AccountAssistantUtil.getStartMode(meal.getProductcode());
        app.setStartMode(startMode);
        //设置桌面背景样式
        app.setDesktopBg(AccountAssistantUtil.getDesktopBg(meal.getProductcode()));
        // The static isOpen flag must be set from preferences (default true) before
        // applyGameAccount reads it.
        AccountAssistantUtil.isOpen = SharedPrefs.getValue(context, "key_account_assistant_is_open", true);
        GSLog.info("account send startmode = " + startMode);
        GameAccountInfo info = AccountAssistantUtil.getGameAccountInfo(context, meal.getProductcode());
        GSLog.info("account connect gameinfo = " + (info == null ? "null" : JsonUtils.toJson(info)));
        // Modes -1 and 0 take the else branch; every other mode, whether 1, 2, 4, 5, 8 or any
        // other value, calls applyGameAccount and saves the account in the same way.
        if (startMode != -1
                && startMode != 0) {
            if (startMode == 1 ||
                    startMode == 2 ||
                    startMode == 8 ||
                    startMode == 4 ||
                    startMode == 5) {
                //初始获取账号助手里的默认帐号
                info = applyGameAccount(info, meal, app);
                // Local saving happens only on an account switch or a restart of this same
                // product; for example, restart code "p1" with meal product "p1" saves even when
                // accountSwitch is false.
                if (info != null && (accountSwitch || restartProductCode.equals(meal.getProductcode()))) {
                    //游戏帐号信息记录到本地
                    StatisticsUtils.saveGameAccountInfo(info, meal.getProductcode());
                }
            } else {
                info = applyGameAccount(info, meal, app);
                if (info != null && (accountSwitch || restartProductCode.equals(meal.getProductcode()))) {
                    //游戏帐号信息记录到本地
                    StatisticsUtils.saveGameAccountInfo(info, meal.getProductcode());
                }
            }

        } else {
            // This branch needs a product code, a reason to use an account (stored account, switch
            // or restart), and either an account or mode 0; mode -1 with no stored account falls
            // to the plain-list branch.
            if (!TextUtils.isEmpty(meal.getProductcode())
                    && (hasGameAccount || accountSwitch || restartProductCode.equals(meal.getProductcode()))
                    && (info != null || (info == null && startMode == 0))) {
                List<GameAccountInfo> accountInfos = AccountAssistantUtil.getAccountList(context);
                // In mode 0 a missing stored account is replaced by the default one, which is
                // marked as not official.
                if (info == null && startMode == 0) {
                    //普通账号不存在时取默认账号
                    info = AccountAssistantUtil.getDefaultAccountInfo(meal.getProductcode());
                    if (info != null) {
                        info.setOffical(false);
                    }
                }

                // Credentials in the meal override the account's own; the password is stored only
                // in encrypted form.
                if (info != null && !TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                    info.setGaccount(meal.getAccount_num());
                    info.setGpasswd(AuthUtil.encryptPassword(meal.getAccount_pwd(), "type_offical_account_secret"));
                }
                GSLog.info("account startmode = " + startMode + " ,send info0 = " + (info == null ? "null" : JsonUtils.toJson(info)));
                GSLog.info("account startmode = " + startMode + " ,send infos0 = " + JsonUtils.toJson(accountInfos));
                app.setGameAccountInfo(info);
                app.setGameAccountInfos(accountInfos);
                // 0 means open and 1 closed. For example, with isOpen false and no account
                // credentials, one list entry with empty account and password gives 1, while two
                // entries give 0.
                app.setIsGAssistantOpen((AccountAssistantUtil.isOpen || (info != null && !TextUtils.isEmpty(info.getGaccount()) && !TextUtils.isEmpty(info.getGpasswd())) ||
                        (accountInfos != null && !accountInfos.isEmpty() && (!(accountInfos.size() <= 1 && TextUtils.isEmpty(accountInfos.get(0).getGaccount())) || !TextUtils.isEmpty(accountInfos.get(0).getGpasswd()))))
                        ? 0 : 1);
                // Unlike the start-mode branch, this saves even when info is still null.
                if (accountSwitch || restartProductCode.equals(meal.getProductcode())) {
                    //游戏帐号信息记录到本地
                    StatisticsUtils.saveGameAccountInfo(info, meal.getProductcode());
                }
            } else {
                List<GameAccountInfo> accountInfos = AccountAssistantUtil.getAccountList(context);
                GSLog.info("account startmode = " + startMode + " , send infos = " + JsonUtils.toJson(accountInfos));
                app.setGameAccountInfos(accountInfos);
                // Without a chosen account, the assistant counts as open when the flag is set or
                // any account is listed.
                app.setIsGAssistantOpen((AccountAssistantUtil.isOpen || (accountInfos != null && accountInfos.size() > 0)) ? 0 : 1);
            }
        }

        // The host and control port are remembered as defaults for manual address input, again
        // before validation.
        SPController.getInstance().setStringValue("key_default_input_ip_address", app.getHost());
        SPController.getInstance().setIntValue("key_default_input_port", app.getControlPort());
        // Visitors are flagged "1" and use the meal's login name; other users fall back to the
        // stored phone number when no cached profile exists.
        if (UserUtils.getUserType().equals("visitor")) {
            app.setTourists("1");
        } else {
            app.setTourists("0");
        }
        app.setPubPrams(PartnerUtil.getPartnerParams());
        if (UserUtils.getUserType().equals("visitor")) {
            app.setUserName(meal.getLogin_name());
        } else {
            UserInfo userInfo = AppCache.getUserInfo();
            if (userInfo != null) {
                app.setUserName(userInfo.getUname());
                app.setNickName(userInfo.getNickname());
                app.setVIPLevel(userInfo.getVipGrade());
                app.setIsVIP(userInfo.getPreSell());
            } else {
                app.setUserName(SharedPrefs.getValue(context, "UserPhoneNum", ""));
            }
        }
        // An empty CID, type, IP or session key, or a zero centport, video or audio port, aborts
        // here with a toast, so no report is sent and no activity starts.
        if (TextUtils.isEmpty(meal.getCid())
                || TextUtils.isEmpty(meal.getC_type())
                || TextUtils.isEmpty(meal.getIp())
                || TextUtils.isEmpty(meal.getSession_key())
                || meal.getCentport() == 0
                || meal.getVideoport() == 0
                || meal.getAudioport() == 0
        ) {
            Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT).show();
            return;
        }

        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        }

        // The WSS token comes from the user manager's current profile, which this line expects to
        // be present.
        app.setWssToken(DLUserManager.getInstance().getUserInfo().getWssToken());
        // loading 使用的游戏参数
        app.setLoadingBean(LoadingBeanCache.loadLoadingBean(meal.getProductcode()));
        // The first-login byte is 1 under the same switch-or-restart rule used for saving
        // accounts, and 0 otherwise.
        app.setFirstLogin((byte) ((accountSwitch || restartProductCode.equals(meal.getProductcode())) ? 1 : 0));

        // 上报游戏进入流桌面
        RxUtil2.subscribe(ApiManager.INSTANCE.getGatewayApi()
                        .submitConnect(meal.getProductcode(), "2", meal.getInnerip()),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    // The entry report is sent asynchronously and its result is only logged;
                    // launching does not wait for it.
                    @Override
                    public void onNext(ApiResponse2<Object> objectApiResponse2) {
                        LogUtil.debug("进入流桌面日志打印成功");
                    }
                });

        // The final argument is 1 when an account was chosen and 0 when none was.
        ConfigInfo config = new ConfigInfo(PartnerUtil.getPartnerId(), PartnerUtil.getSubChannel(), PartnerUtil.getChannelId(), app.getUserName(), "1.0.6", UserUtils.getUserId(), meal.getProductcode(), info == null ? 0 : 1);

        // A third-party game entry is attached only when the chosen account has an app key.
        if (info != null && !TextUtils.isEmpty(info.getApp_key())) {
            config.setThirdPartyGame(new ThirdPartyGame(info.getApp_key(), new ThirdPartyGame.GameConfig(app.getUserName())));
        }
        app.setConfigInfo(config);
        GSLog.info("vkvkvk " + "account datadd : " + JsonUtils.toJson(config));
        // The whole app object goes to SocialBridge as JSON before the stream activity launches.
        SocialBridge.getInstance().setServerExtra(JsonUtils.toJson(app), true);
        GameStreamActivity.launch(context, app);
        ConnectRecorder.current.setProductCode(meal.getProductcode());
        ConnectRecorder.current.setInnerIp(meal.getInnerip());
        // The restart marker is cleared after launch, so the next connection of that product
        // counts as a normal one.
        if (!TextUtils.isEmpty(restartProductCode)) {
            SharedPrefs.remove(AppInfo.getContext(), "sp_restart_product_code");
        }
        if (!TextUtils.isEmpty(meal.getProductcode())) {
            // The host is also stored under the bare product code as the key.
            SPController.getInstance().setStringValue(meal.getProductcode(), app.getHost());
        }
        // When the connect started from the waiting screen, that screen is closed once the stream
        // has launched.
        if (openWaitActivity) {
            ActivityStackManager.getInstance().finishActivity("NewWaitActivity");
        }
        // Set only on a full launch; the early return after a failed check leaves it unchanged.
        AppConstants.isOptionOne = true;
    }

    /**
     * Returns the account actually used, which may be the default account when the given one is
     * null; the caller reassigns info from this result.
     */
    private static GameAccountInfo applyGameAccount(GameAccountInfo info, Connect.Meal meal, GStreamApp app) {
        if (meal != null && app != null) {
            if (info == null) {
                //初始获取账号助手里的默认帐号
                info = AccountAssistantUtil.getDefaultAccountInfo(meal.getProductcode());
                if (info != null) {
                    info.setOffical(false);
                }
            }
            GSLog.info("account startmode send info = " + (info == null ? "null" : JsonUtils.toJson(info)));
            // With no account at all, app is left without account info and the assistant flag is
            // not set here.
            if (info != null) {
                if (!TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                    info.setGaccount(meal.getAccount_num());
                    info.setGpasswd(AuthUtil.encryptPassword(meal.getAccount_pwd(), "type_offical_account_secret"));
                }
                app.setGameAccountInfo(info);
                // The info null check always passes inside this block, so open (0) follows from
                // isOpen or from the account having both name and password.
                app.setIsGAssistantOpen((AccountAssistantUtil.isOpen || (info != null && !TextUtils.isEmpty(info.getGaccount()) && !TextUtils.isEmpty(info.getGpasswd())))
                        ? 0 : 1);
            }
        }
        return info;
    }

    /**
     * 显示防沉迷弹窗
     */
    public static void showTeenageModeDialog(Context context, String content) {
        PromptDialog promptDialog = new PromptDialog(context);
        promptDialog.setContentText(content);
        promptDialog.setConfirmText(ResourceUtils.getString(R.string.i_know));
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // The dialog is dismissed before the teen-mode web page opens, so going back does
                // not return to the prompt.
                dialog.dismiss();
                WebViewActivity.openWebViewByType(context, ResourceUtils.getString(R.string.minetab_teenage_mode), AppConstants.youthModelChangeUrl);
            }
        });
        promptDialog.show();
    }

    /**
     * 校验悬浮窗权限是否打开
     *
     * @param context 上下文
     */
    public static boolean isFloatingPermissionGranted(Context context) {
        if (RomUtil.isSpecialRom()) {
            return FloatingWindowUtil.checkOverlayPermission(context);
        }
        return FloatingWindowUtil.checkFloatingPermission(context);
    }


    /**
     * 取消服务器
     */
    public static void cancelServer2(String rid, String loginName, String is_rent_account) {
        // Capacity 4 holds the three request fields plus auth.
        Map<String, String> params = new HashMap<>(4);
        params.put("resourceid", rid);
        params.put("login_name", loginName);
        params.put("is_rent_account", is_rent_account);
        // The signature covers only the three fields; auth is added afterwards, so it is not part
        // of the signed string.
        String auth = AuthUtil.createAuth(ParamSigner.buildSignString(params));
        params.put("auth", auth);
        RetrofitManager.getService().cancelServer(params)
                .enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        // Success needs a non-null body reporting success; every other outcome,
                        // including transport failure, is only logged, with no retry and nothing
                        // sent back to the caller.
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            LogUtil.debug(" cancel Server success.");
                        } else {
                            LogUtil.debug(" cancel Server error.");
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        LogUtil.debug(" cancel Server error. t: " + t.getMessage());
                    }

                });

    }

    /**
     * 存储广告物料
     */
    public static void saveAd(ServiceInfoAd ad) {
        // The ad is kept as JSON in one cache slot, so each save replaces the previous ad.
        AppCache.putCache("Ad_Url_Key", JsonUtils.toJson(ad));
    }

    /**
     * 获取广告物料
     */
    public static ServiceInfoAd loadAd() {
        String ad = AppCache.getCache("Ad_Url_Key");
        ServiceInfoAd adBean = JsonUtils.fromJson(ad, ServiceInfoAd.class);
        // Callers get null both when the parsed ad is null and when it has no picture URL, so a
        // non-null result always has a picture to show.
        if (adBean == null || StringUtils.isEmpty(adBean.getPic_url())) {
            return null;
        }
        return adBean;
    }

}
