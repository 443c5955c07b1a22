/*
 * Drives the client side of connecting a user to a cloud service for one product. It checks login,
 * authority and balance, runs or waits for network speed tests, calls the connect endpoint, and
 * turns each returned status into a dialog, a queue join, a confirmation request or a hand-off to
 * ServiceInfoUtil.handleMeal. The usual chain is connectWithFlags, checkServiceAuthority,
 * checkServerStatus, retryConnect, checkOvertimeAndConnect, connect and handleConnectResponse, and
 * many dialogs loop back into it. The rental-account flag, the queue flags and live mode are
 * shared fields that later requests read when they build parameters. Every request joins one
 * CompositeDisposable, which destroy() disposes.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.ActivityCallbackManager;
import com.dalong.matisse.util.LogUtil;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil;
import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.testserver.TestServerActivity;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestCenter;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestManager;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestResult;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestTask;
import com.lornelia.cloud.app.testserver.widget.TestServerDialog;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.MoreOpenServerBean;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.TestServerInfo;
import com.lornelia.cloud.bean.TipBeanData;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.NoOpLoadingView;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.common.ui.callback.ActionCallback;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.data.io.connect.IpResBean;
import com.lornelia.cloud.model.AccountEvent;
import com.lornelia.cloud.model.NullableTextHolder;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.GatewayApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResult;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.api.exception.ApiException;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.repository.UserInfoRepository;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickStatUtils;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.LoginUtil;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxTransformers;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.SpanUtils;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.MembershipDialog;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.dialog.SecondPromptDialog;
import com.lornelia.cloud.wiget.dialog.ToBeMemberDialog;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceConnector {

    /**
     * Compared with the service's office_helper_status in the constructor and in registerEventBus;
     * showAuthorityDialog also passes them to trackAuthorityClick.
     */
    private static final String STATUS_ONE = "1";
    private static final String STATUS_TWO = "2";
    private static final String STATUS_THREE = "3";
    /**
     * Service codes that showAuthorityDialog checks in its onCancel branch to choose which product
     * page to open.
     */
    private static final String SHOP_SERVICE_CODE_1 = "SHOPSERVICE1";
    private static final String SHOP_SERVICE_CODE_9 = "SHOPSERVICE9";
    private static final String PRODUCT_CODE_99 = "PRODUCT99";

    private static final String PRODUCT_CODE_100 = "PRODUCT100";
    private static final int LEVEL_LOW_THRESHOLD = 5;
    private static final int LEVEL_HIGH_THRESHOLD = 8;
    /**
     * Package-private so FixServiceListener can show dialogs on it. destroy() sets it to null, and
     * hasContext() reports that.
     */
    Context context;
    /**
     * 是否是从等待界面过来的请求
     */
    boolean isFromQueue;
    /**
     * 产品编号
     */
    private String productCode;
    /**
     * 服务信息
     */
    private ServiceInfo serviceInfo;
    /**
     * 请求连接用的服务代码
     */
    private String queueServiceCode;

    /**
     * Passed to every request observer through showLoading. Its dialog is only created the first
     * time a prompt is shown.
     */
    private BaseView promptListener;
    private CompositeDisposable disposables;
    /**
     * Must be non-null on the connect path. checkOvertimeAndConnect, resetServer and both release
     * callbacks call it directly, while checkServerStatus and loginAndContinue check it for null
     * first.
     */
    private ConnectionCallback connectionCallback;
    /** 是否为租赁账号 */
    private boolean isRentalAccount;
    private Activity activity;
    /**
     * Raw office_helper_status copied from serviceInfo in the constructor; it stays null when
     * serviceInfo is null. registerEventBus reads it to decide whether the stored rental account
     * is cleared.
     */
    private String officeHelperStatus ;
    /** 标记当前是否是主播进入游戏阶段 */
    private boolean isLiveMode = false;
    /** 用于判断是否取消排队 */
    private boolean keepQueue = true;
    /**
     * Created on the first showPromptDialog against the context of that moment, then reused.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by showTestServerDelayDialog. uploadUsableIdcList later writes the chosen IDC title into
     * it, or dismisses it when there is nothing to upload.
     */
    private TestServerDialog testServerDialog;
    private BaseApi baseApi;
    private YunApi yunApi;
    private GatewayApi gatewayApi;
    //是否有超时时长卡
    private boolean hasCoupons;



    /**
     * Order matters here: disposables must exist before registerEventBus adds its subscription,
     * and promptListener must exist before any request runs. All account bookkeeping below happens
     * only when serviceInfo is non-null. With a null serviceInfo the rental flag stays false and
     * no AccountEvent listener is registered.
     */
    public ServiceConnector(Context cx, String productCode, ServiceInfo serviceInfo, ConnectionCallback connectionCallback){
        if (context != cx && disposables != null) {
            disposables.dispose();
        }
        this.context = cx;
        this.productCode = productCode;
        baseApi = ApiFactory.create(BaseApi.BASE_URL, BaseApi.class);
        yunApi = ApiFactory.create(YunApi.BASE_URL, YunApi.class);
        gatewayApi = ApiFactory.create(GatewayApi.BASE_URL, GatewayApi.class);
        this.serviceInfo = serviceInfo;
        // Fills a missing product code on the passed ServiceInfo object, so later readers of
        // getProductcode() see the code given here.
        if(this.serviceInfo != null && StringUtils.isEmpty(this.serviceInfo.getProductcode())){
            this.serviceInfo.setProductcode(productCode);
        }
        this.connectionCallback = connectionCallback;
        disposables = new CompositeDisposable();
        // hidePromptDialog does nothing if the dialog was never created or is not showing, so it
        // can be called on any path.
        promptListener = new NoOpLoadingView() {
            @Override
            public void hidePromptDialog() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void showPromptDialog(String msg) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.showMessage(msg);
            }
        };
        if (serviceInfo != null) {
            registerEventBus();
            // A non-empty background picture is stored for this product; otherwise any stored
            // picture for it is cleared.
            if (serviceInfo.getExtra_configure() != null && !TextUtils.isEmpty(serviceInfo.getExtra_configure().getServer_background_pic())) {
                AccountAssistantUtil.saveBackgroundPic(productCode, serviceInfo.getExtra_configure().getServer_background_pic());
            } else {
                AccountAssistantUtil.clearBackgroundPic(cx, productCode);
            }
            List<ServiceInfo.GameLabel> mGamelabel = serviceInfo.getGameList();
            officeHelperStatus = serviceInfo.getOffice_helper_status();
            // Status "1" forces the official account, and setRentalAccount(false) also removes the
            // stored key_rental_number flag.
            if (STATUS_ONE.equals(officeHelperStatus)){
                setRentalAccount(false);
            }
            String team_officeHelperStatus = serviceInfo.getIs_account_helper();
            if (!ListUtils.isEmpty(mGamelabel)) {
                ServiceInfo.GameLabel it = mGamelabel.get(0);
                // Only the first game label is used. An empty g_mark becomes -1; any other value
                // must parse as an int, because Integer.valueOf throws on other text.
                GameAccountInfo accountInfo = new GameAccountInfo((TextUtils.isEmpty(it.getG_mark()) ? -1 : Integer.valueOf(it.getG_mark())), it.getS_mark(), it.getG_name(), it.getG_path(), it.getG_path_pre(), it.getG_window_title(), it.getG_window_class(), it.getProcess_name(), it.getVersion(),it.getKey_id(), true, it.getForce_pointer_mode(),it.getStart_mode(), it.getIs_archive(), it.getApp_key(),ParseUtils.listToString(it.getKeyboard_txt()),serviceInfo.getGame_postfix());
                AccountAssistantUtil.saveGameInfo(accountInfo, productCode);
                AccountAssistantUtil.saveStartMode(productCode, it.getStart_mode());
                // Status "2" always selects the rental account and stores this label as it. Any
                // other status stores the label as the official account, and status "3" also keeps
                // the stored rental account in step.
                if (STATUS_TWO.equals(officeHelperStatus)){
                    setRentalAccount(true);
                    AccountAssistantUtil.saveRentalAccount(context, productCode, accountInfo);
                } else {
                    AccountAssistantUtil.saveOfficialAccount(productCode, accountInfo);
                    GameAccountInfo mAccount = AccountAssistantUtil.getRentalAccount(AppInfo.getContext(), productCode);
                    if (STATUS_THREE.equals(officeHelperStatus)) {
                        // With no stored rental account the rental flag is switched on. Otherwise
                        // the last choice is read back from key_rental_number plus product code;
                        // setRentalAccount writes that key only when true, so a missing key reads
                        // as false.
                        if (mAccount == null){
                            //未存储租赁账号
                            setRentalAccount(true);
                        }else {
                            isRentalAccount = SharedPrefs.get("key_rental_number" + productCode, Boolean.valueOf(false)).booleanValue();
                        }
                        // The stored rental account is replaced when none exists or its gcode
                        // differs from the new label's.
                        if (mAccount == null || mAccount.getGcode() != accountInfo.getGcode()) {
                            AccountAssistantUtil.saveRentalAccount(AppInfo.getContext(), productCode, accountInfo);
                        }
                    }
                }
            } else {
                // 列表为空
                setRentalAccount(false);
                // With no game labels the start mode is stored as -1 and the product falls back to
                // the official account.
                AccountAssistantUtil.saveStartMode(productCode, -1);
                // 没有账号设置为官方账号
                AccountAssistantUtil.useOfficialAccount(productCode);
            }

            // Status "1" together with is_account_helper "0" always clears the stored rental
            // account. With status "1" and any other is_account_helper, it is cleared only when
            // the stored account's isOffical() is true.
            if (TextUtils.equals("0",team_officeHelperStatus) && TextUtils.equals("1",officeHelperStatus)) {
                AccountAssistantUtil.clearRentalAccount(cx,productCode);
            } else if (TextUtils.equals("1",officeHelperStatus)){
                GameAccountInfo mAccount = AccountAssistantUtil.getRentalAccount(cx, productCode);
                if (mAccount!=null && mAccount.isOffical()){
                    AccountAssistantUtil.clearRentalAccount(cx,productCode);
                }
            }
        }
    }

    /**
     * Runs only after the user confirms in checkServerText, and shows the returned message as a
     * toast.
     */
    private void changeServer(String status) {
        Map<String, String> paramsMap = ParamsBuilder.create().build();
        subscribeResponse(baseApi.changeServer(paramsMap), new BaseRequestObserver<ApiResult<Connect.Meal>>() {
            @Override
            public void onNext(ApiResult<Connect.Meal> apiResponse) {
                ToastUtil.getInstance().show(apiResponse.getMessage());
            }
        }, true);
    }
    /**
     * 获取切换服务器提示文案，确认后切换服务器
     */
    public void checkServerText(String status) {
        // An empty status stops before any request and shows server_params_err instead.
        if (TextUtils.isEmpty(status)) {
            ToastUtil.getInstance().show(ResourceUtils.getString(R.string.server_params_err));
            return;
        }
        Map<String, String> paramsMap = ParamsBuilder.create().build();
        subscribeResponse(baseApi.getChangeServerText(paramsMap), new BaseRequestObserver<ApiResult<Object>>() {

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base observer's own error handling still
                // happens before the toast.
                super.onError(e);
                ToastUtil.getInstance().show(e.getMessage());
            }

            @Override
            public void onNext(ApiResult<Object> apiResponse) {
                // Only confirming the dialog sends the change request.
                ActivityNavigator.showConfirm(context, apiResponse.getMessage(), () -> changeServer(status));
            }

        }, true);
    }

    /**
     * 登录并继续
     */
    private void loginAndContinue() {
        String phone = SharedPrefs.get("UserPhoneNum", "");
        String token = SharedPrefs.get("", "");
        // The loading prompt stays up while fetchUserInfo runs. The failure and membership
        // branches hide it; the other branches go on to checkServiceAuthority.
        promptListener.showPromptDialog("");
        LoginMode.fetchUserInfo(context, phone, token, (status, msg) -> {
            // Any status other than 2 ends the session: all activities are finished, login info is
            // cleared and quick login opens. handleConnectResponse does the same for connect
            // status 102.
            if (status != 2) {
                promptListener.hidePromptDialog();
                ActivityCallbackManager.getInstance().finishAll();
                LoginUtil.clearLoginInfo(context, true);
                QuickLoginActivity.start(context, 1);
                return;
            }
            if (!UserUtils.isLoggedIn()) {
                // A user who is still not logged in on PRODUCT100 or PRODUCT99 stops at the
                // membership dialog, and its continue button resumes at checkServiceAuthority.
                // Other products go straight on.
                if (PRODUCT_CODE_100.equals(productCode) || PRODUCT_CODE_99.equals(productCode)) {
                    MobclickAgent.onEvent(context, "");
                    promptListener.hidePromptDialog();
                    showMembershipDialog();
                    return;
                } else {
                    checkServiceAuthority();
                }
            } else {
                // Logged in: the authority check starts, the callback is told it is ready, and
                // connectAfterLogin is set to true.
                checkServiceAuthority();
                if (connectionCallback != null) {
                    connectionCallback.onReady();
                }
                AppConstants.connectAfterLogin = true;
            }
        });
    }

    /**
     * 检查服务使用权限。
     */
    private void checkServiceAuthority() {
        // On success it moves on to checkServerStatus. Failures are split by ApiException code in
        // handleApiException.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("op_type", "judge_userAstrict")
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("product_code", productCode)
                .build();
        subscribeResponse(yunApi.getServiceAuthority(paramsMap), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            protected void handleApiException(ApiException e) {
                // Codes 102 and 103 fetch the balance through checkBalance, which ends in the
                // ToBeMember dialog. Code 104 shows a message dialog, and any other code is a
                // toast.
                if (e.getCode() == 102 || e.getCode() == 103) {
                    checkBalance(e.getMessage(), "");
                    AppLogger.log("","showNoAuthorityDialog -- getUserInfo");
                } else if (e.getCode() == 104) {
                    MessageDialog.show(context, e.getMessage(),ResourceUtils.getString(R.string.i_know));
                } else {
                    ToastUtil.getInstance().show(e.getMessage());
                }
            }

            @Override
            public void onNext(ApiResult<Object> responseBody) {
                checkServerStatus();
            }

            // Empty override, so the base observer's completion handling is skipped for this
            // request.
            @Override
            public void onComplete() {
            }
        }, true);
    }

    /**
     * 检查服务器状态
     */
    public void checkServerStatus() {
        // VIP users skip getIp. If the callback reports a connection in progress they reconnect at
        // once; otherwise they wait for the shared speed-test result. Other users ask getIp first.
        if (UserUtils.isVip()) {
            if (connectionCallback != null && connectionCallback.isConnecting()) {
                retryConnect();
            } else {
                waitForTestResult();
            }
        } else {
            Map<String, String> paramsMap = ParamsBuilder.create()
                    .addBaseParams()
                    .addCommonParams()
                    .put("type", "getIp")
                    .put("", "")
                    .put("productcode", productCode)
                    .build();
            subscribeResponse(baseApi.getIp(paramsMap), new BaseRequestObserver<ApiResult<IpResBean>>() {
                @Override
                public void onNext(ApiResult<IpResBean> ipResponse) {
                    // isFirst_set_idc true starts the test-server delay flow instead of
                    // connecting. A null body or false goes straight to retryConnect.
                    if (!ipResponse.isDataNull() && ipResponse.getData().isFirst_set_idc()) {
                        loadTestServerDelayList();
                    } else {
                        retryConnect();
                    }
                }

                // Empty override, as in checkServiceAuthority, so base completion handling is
                // skipped.
                @Override
                public void onComplete() {
                }

            }, true);
        }
    }

    /**
     * 重新连接到云服务器
     */
    private void retryConnect() {
        // Passes a null cid, so buildConnectParams adds no time_slot_in.
        checkOvertimeAndConnect(null);
    }

    /**
     * 如果启用了时长卡开关，将判断是否有时长卡，否则直接连接
     *
     * @param cid cid
     */
    private void checkOvertimeAndConnect(final String cid) {
        // The overtime-card check runs only when no connection is in progress, the product is
        // PRODUCT68 and the setting is on; every other case connects directly.
        // isOvertimeCardEnabled() returns a Boolean that may be null, so it is tested before
        // unboxing.
        if (!connectionCallback.isConnecting()) {
            if (StringUtils.isEqual(productCode, "PRODUCT68") && AppSettings.instance.isOvertimeCardEnabled() != null && AppSettings.instance.isOvertimeCardEnabled()) {
                subscribeResponse(ApiManager.instance.getApi().checkOvertimeStatus(), new BaseRequestObserver<ApiResult<Object>>() {
                    @Override
                    public void onNext(ApiResult<Object> appResultInfo) {
                        // A successful check means the user has a card. hasCoupons is set for the
                        // has_coupons parameter of joinQueue and ensureConnect, and a hint dialog
                        // asks before connecting.
                        hasCoupons = true;
                        // The shown number is available_time plus 30; for example, available time
                        // "90" shows 120. The last four characters of the resulting text are
                        // coloured.
                        String showContent = ResourceUtils.getString(R.string.overtime_card_use_hint, NumberUtils.toInt(serviceInfo.getAvailable_time())+30);
                        SpannableStringBuilder colorSpan = SpanUtils.applyColor(showContent, ResourceUtils.getColor(R.color.cl_FF9914), showContent.length() - 4);
                        final HintDialog dialog = new HintDialog(context);
                        dialog.setContent(colorSpan);
                        dialog.setListener(which -> {
                            // Only choice 2 connects. Any other choice just records the decision,
                            // and the connect flow ends there.
                            if (which == 2) {
                                connect(cid);
                                StatisticsUtils.trackOvertimeCard("1");
                            }else {
                                StatisticsUtils.trackOvertimeCard("2");
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error is treated as no card: hasCoupons is cleared and the connect
                        // goes ahead without asking.
                        hasCoupons = false;
                        connect(cid);
                    }
                });
            } else {
                connect(cid);
            }
        } else {
            connect(cid);
        }
    }

    /**
     * 连接到云服务器
     *
     * @param cid 如果cid不为null，则表示是排队后进入平台
     */
    private void connect(final String cid) {
        // The rental and queue flags are read when the request is built. A change made by
        // showConfirmDialog before a retry therefore reaches the retried call.
        subscribe(baseApi.connect(buildConnectParams(cid, isRentalAccount, isFromQueue)),
                new BaseRequestObserver<Response<Connect.DataBean>>() {
                    @Override
                    public void onNext(Response<Connect.DataBean> response) {
                        // Status 123 asks for confirmation and, on confirm, repeats connect with
                        // the same cid. In that case the response is neither handled nor tracked.
                        if (response.getStatus() == 123) {
                            showConfirmDialog(response.getMsg(), () -> connect(cid));
                            return;
                        }
                        handleConnectResponse(response);
                        StatisticsUtils.trackResult(ResourceUtils.getString(R.string.connect_service), String.valueOf(response.getStatus()), response.getMsg());
                    }
                }, true);
    }

    /**
     * 处理连接云服务的返回结果
     *
     * @param response 返回值
     */
    private void handleConnectResponse(Response<Connect.DataBean> response) {
        // Routes each status to its own handler. Codes not listed fall to showStatusDialog, which
        // gives 120 and 121 their own dialogs and toasts the rest.
        switch (response.getStatus()) {
            case 100:
                handleMealData(response.getData());
                break;

            // Logs the user out the same way loginAndContinue does when fetching user info fails.
            case 102:
                ActivityCallbackManager.getInstance().finishAll();
                LoginUtil.clearLoginInfo(context, true);
                QuickLoginActivity.start(context, 1);
                break;

            case 103:
                // Returns silently when either que_data or user_data is missing; statuses 117 and
                // 118 use the same guard.
                if (response.getData().getQue_data() == null
                        || response.getData().getUser_data() == null) {
                    return;
                }
                int order = response.getData().getQue_data().getOrder();
                int queueAssist = response.getData().getUser_data().getQueue_assist();
                // The order is passed as text, and a queue_assist of 1 becomes the boolean second
                // argument of refreshQueueFloating.
                refreshQueueFloating(order + "", queueAssist == 1);
                break;

            case 104:
                ToastUtil.getInstance().show(response.getMsg());
                break;

            case 105:
                showRestartDialog(response.getData().getC_data(), response.getMsg());
                break;

            // These three statuses share one dialog whose confirm action differs by status; see
            // handleQueueStatus.
            case 106:
            case 107:
            case 113:
                handleQueueStatus(response.getData().getC_data(), response.getMsg(), response.getStatus());
                break;

            case 108:
                handleTestServerList(response.getData().getIdc_data());
                break;

            case 109:
                showTipsDialog(response.getMsg(), response.getData());
                break;

            case 110:
                // On confirm, the c_data string is sent back through ensureSubmitOrder.
                ActivityNavigator.showConfirm(context, response.getMsg(), () ->  ensureSubmitOrder(response.getData().getC_data()));
                break;
            case 112:
                checkBalance(response .getMsg(),"");
                break;
            case 114:
                showRetryDialog(response.getMsg(), response.getData().getC_data());
                break;
            case 115:
                // Users of type member open the test server list; every other user type goes to
                // quick login.
                ActivityNavigator.showConfirm(context, response.getMsg(), () -> {
                    if (UserUtils.getUserType().equals("member")) {
                        // 普通会员显示测试服务器列表
                        TestServerActivity.launch(context);
                    } else {
                        // 游客显示登录页面
                        QuickLoginActivity.start(context, 1);
                    }
                });
                break;
            case 116:
                // Requires context to be a FragmentActivity; the cast throws otherwise.
                ActivityNavigator.showExitDialog((FragmentActivity) context);
                break;
            case 117:
                if (response.getData().getQue_data() == null
                        || response.getData().getUser_data() == null) {
                    return;
                }
                showGameSwitchDialog(response.getMsg(),response.getData().getUser_data().getCid());
                break;
            case 118:
                if (response.getData().getQue_data() == null
                        || response.getData().getUser_data() == null) {
                    return;
                }
                showSwitchServiceDialog(response.getMsg(), response.getData().getUser_data().getProduct_code());
                break;
            case 119:
                // Status 119 needs c_data, which showQueueSwitchDialog uses as the cid.
                if (response.getData().getC_data() == null) {
                    return;
                }
                showQueueSwitchDialog(response.getMsg(), response.getData().getC_data());
                break;
            default:
                showStatusDialog(response.getStatus(), response.getMsg());
                break;
        }
    }



    /**
     * 修复失败后提示重置服务
     */
    public void retryFix(String service, String productCode){
        // Called when a repair fails, both here and from FixServiceListener. Confirming leads to a
        // second confirm in confirmResetServer, and only that one sends resetServer.
        ActivityNavigator.showConfirm(context, ResourceUtils.getString(R.string.tip_fixing_error), () -> confirmResetServer(service, productCode));
    }

    /**
     * 修复服务
     */
    public void repairService(final String service, final String productCode, boolean isAutoRepair) {
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            boolean timeToFixService = TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        }
        // Both arguments must be non-empty. They are only checked here and passed to retryFix on
        // failure; the tracking map below reads this connector's own productCode field instead.
        if (TextUtils.isEmpty(service) || TextUtils.isEmpty(productCode)) {
            return;
        }
        {
            // Tracking block: the product code and the server IP stored in SPController under that
            // product code are sent with the repair event.
            Map map = new HashMap(3);
            map.put("product_code", this.productCode);
            map.put("serverIp", SPController.getInstance().getString(this.productCode, ""));
            map.put("", SPController.getInstance().getString("" + this.productCode, ""));
            ObtarenAgent.track(AppInfo.getContext(), "repair", map);
            MobclickAgent.onEvent(context, "");
        }
        promptListener.showPromptDialog(ResourceUtils.getString(R.string.tip_fixinging));
        // Uses the two-argument subscribeResponse, so no second empty prompt replaces the
        // tip_fixinging prompt shown above. The request itself carries no parameters.
        subscribeResponse(baseApi.doRepairServiceConnect(ParamsBuilder.create().build()), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                // Any error, including a network failure, leads to the reset offer.
                retryFix(service, productCode);
            }

            @Override
            public void onNext(ApiResult<Object> responseBody) {
                // Same success path as FixServiceListener: confirming stores the current time in
                // SPController and reconnects with a null product code, the current rental and
                // queue flags, and keepQueue false.
                ActivityNavigator.showConfirmWithButton(context, ResourceUtils.getString(R.string.tip_fix_service_finish), ResourceUtils.getString(R.string.use), () -> {
                    SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
                    reconnect(null, isRentalAccount, isFromQueue,false);
                });
            }
        });
    }

    /**
     * 重置服务
     *
     * @param service 服务ID
     */
    public void resetServer(String service, String productCode) {
        // tourists is "1" only for user type visitor.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("", service)
                .put("c_type", productCode)
                .put("tourists", UserUtils.getUserType().equals("visitor") ? "1" : "0")
                .build();
        subscribeResponse(baseApi.resetServer(paramsMap), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            public void onNext(ApiResult<Object> appResultInfo) {
                // The stored product code comes from the connector's field, not from the
                // productCode argument. The callback then reports a reset rather than a release.
                SharedPrefs.put("sp_restart_product_code", ServiceConnector.this.productCode);
                connectionCallback.onServerReset(false, true);
                ToastUtil.getInstance().show(appResultInfo.getMessage());
            }
        }, true);
    }

    /**
     * Fetches the release text and, on success, asks the user to confirm the release. Empty
     * arguments return without a request.
     */
    public void fetchReleaseText(final String serviceId, final String productCode) {
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(productCode)) {
            return;
        }

        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("", serviceId)
                .put("c_type", productCode)
                .addCommonParams()
                .build();
        subscribe(baseApi.getReleaseTxt(paramsMap), new BaseRequestObserver<Response<Object>>() {
            @Override
            public void onNext(Response<Object> appResultInfo) {
                showReleaseConfirm(serviceId, productCode, appResultInfo.getTxt());
            }
        }, true);
    }

    public void fetchReleaseTextAndSave(final String serviceId, final String productCode, final Activity activity) {
        // The activity is stored before the argument check, so it is kept even when the call
        // returns early.
        this.activity = activity;
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(productCode)) return;

        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("", serviceId)
                .put("c_type", productCode)
                .addCommonParams()
                .build();
        subscribe(baseApi.getReleaseTxt(paramsMap), new BaseRequestObserver<Response<Object>>() {
            @Override
            public void onNext(Response<Object> appResultInfo) {
                showReleaseConfirm(serviceId, productCode, appResultInfo.getTxt());
            }
        }, true);
    }

    /**
     * 显示服务器释放确认提示框
     *
     * @param title 释放提示文本
     */
    private void showReleaseConfirm(final String serviceId, final String productCode, String title) {
        HintDialog dialog = new HintDialog(context);
        dialog.setContent(title);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.release_computer));
        dialog.setListener(which -> {
            // Choice 2 releases the server and records the click; choice 1 records the decline
            // only.
            if (which == 2) {
                releaseServer(serviceId, productCode);
                ClickStatUtils.trackReleaseClick(true);
            } else if (which == 1) {
                ClickStatUtils.trackReleaseClick(false);
            }
        });
        dialog.show();
    }

    /**
     * 释放服务器
     *
     * @param serviceNum 服务器编号
     * @param cType      产品类别
     */
    private void releaseServer(final String serviceNum, final String cType) {
        Map<String, String> paramsMap = ParamsBuilder.create()
                .addCommonParams()
                .put("", serviceNum)
                .put("c_type", cType)
                .build();
        subscribeResponse(baseApi.releaseServer(paramsMap), new BaseRequestObserver<ApiResult<ServerReleaseBean>>() {
            @Override
            public void onNext(ApiResult<ServerReleaseBean> responseBody) {
                ToastUtil.getInstance().show(ResourceUtils.getString(R.string.release_computer_succ));
                connectionCallback.onServerReset(true, false);
                // Posts the paycode, or null when the body has no data, so RxBus listeners of
                // NullableTextHolder learn that the release finished.
                RxBus.getDefault().post(new NullableTextHolder(responseBody.isDataNull() ? null : responseBody.getData().getPaycode()));
            }
        }, true);
    }

    /**
     * 显示重置云电脑的确认对话框
     *
     * @param cType      产品类别
     */
    private void confirmResetServer(String serviceNum, final String cType) {
        // Second confirmation in the repair-failure chain; only confirming here sends resetServer.
        ActivityNavigator.showConfirm(context, ResourceUtils.getString(R.string.dl_tip_reset_could_pc), () -> resetServer(serviceNum, cType));
    }

    /**
     * 封装获取服务器信息的请求参数
     *
     * @param cid 可为null
     * @return 请求参数
     */
    private Map<String, String> buildConnectParams(String cid, boolean isRentalAccount, boolean isFromQueue) {
        // Visitors are identified by device id and never get time_slot_in. Other users send phone,
        // token and vip, plus time_slot_in only when cid is non-empty. For example, a member given
        // cid "false" by showRetryDialog sends time_slot_in=false, while retryConnect's null cid
        // sends none.
        ParamsBuilder pb = ParamsBuilder.create();
        if (UserUtils.getUserType().equals("visitor")) {
            pb.put("device_unique", IdentityManager.getDeviceId(AppInfo.getContext()))
                    .put("tourists", "1");
        } else {
            pb.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                    .put("tourists", "0")
                    .put("token", SharedPrefs.getValue(AppInfo.getContext(), "UserToken", ""))
                    .put("vip", UserUtils.getVip());
            if (!TextUtils.isEmpty(cid)) {
                pb.put("time_slot_in", cid);
            }
        }
        // is_rent_account and time_slot_notice come from the arguments; connect passes the current
        // fields.
        return pb.put("versionNum", "1").put("is_rent_account", isRentalAccount ? "1" : "0")
                .put("productcode", productCode)
                .put("version_code", ApkInstallUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()) + "")
                .put("time_slot_notice",isFromQueue?"1":"0")
                .put("netType",ConnectivityHelper.getNetworkType()+"")
                .put("single_type","1")
                .build();
    }

    /**
     * A non-empty button text is passed on, and a null or empty one becomes an empty string; both
     * paths end in checkBalance.
     */
    private void checkExperienceTimeEnd(final String errMsg, String btnMsg) {
        if (!TextUtils.isEmpty(btnMsg)) {
            checkBalance(errMsg, btnMsg);
        } else {
            checkBalance(errMsg, "");
        }
        AppLogger.log("","experienceTimeEnd -- getUserInfo");
    }

    /**
     * 请求余额接口后处理返回结果
     * @param responseContent 提示文案
     * @param btnMsg 按钮文案
     */
    private void checkBalance(String responseContent, String btnMsg) {
        // ext is parsed as the balance: "7" gives 7 and opens showAuthorityDialog, while text that
        // is not an int shows get_balance_illegal. The user info is cached in both cases.
        subscribe(UserInfoRepository.getUserInfo(), new BaseRequestObserver<ApiResponse<UserInfo>>() {
            @Override
            public void onNext(ApiResponse<UserInfo> responseData) {
                try {
                    int balance = Integer.valueOf(responseData.getData().getExt());
                    showAuthorityDialog(balance,responseContent);
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance().show(ResourceUtils.getString(R.string.get_balance_illegal));
                }
                AppCache.saveUserInfo(responseData.getData());
            }
        },true);
    }

    /**
     * 展示开通会员弹窗
     */
    private void showMembershipDialog() {
        MembershipDialog membershipDialog = new MembershipDialog(context);
        membershipDialog.setListener(new MembershipDialog.MembershipListener() {
            @Override
            public void onJoinClick() {
                // Only opens the membership page; the connect flow does not continue from here.
                WebViewActivity.openWebViewByType(context, ResourceUtils.getString(R.string.join_membership), AppConstants.VIP_URL);

            }

            @Override
            public void onContinueClick() {
                // Continuing without joining resumes the flow at the authority check.
                checkServiceAuthority();
            }

        });
        membershipDialog.show();
    }

    private void showPromptTip(String type) {
        // Parameters are encrypted under the named key, and subscribeEncrypted is given the same
        // key name for the response.
        Map<String, String> objectMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("", SharedPrefs.getValue(AppInfo.getContext(), "", ""))
                .put("type", type)
                .buildEncrypted("officalNetworkSecret");

        subscribeEncrypted(yunApi.getPrompt(objectMap), new BaseRequestObserver<ApiResult<TipBeanData>>() {
            @Override
            public void onNext(ApiResult<TipBeanData> tipApiResponse) {
                SecondPromptDialog dialog = new SecondPromptDialog(context);
                dialog.setTips(tipApiResponse.getMessage());
                dialog.setListener(new SecondPromptDialog.SecondPromptListener() {
                    @Override
                    public void onWelfareClick() {
                        // The welfare page opens only when data is present and has a URL;
                        // otherwise the click does nothing.
                        if (!tipApiResponse.isDataNull() && tipApiResponse.getData().getUrl()!=null){
                            WebViewActivity.openWebViewByType(context,tipApiResponse.getData().getTitle(),tipApiResponse.getData().getUrl());
                            ClickStatUtils.trackPromptTipClick(false, type, tipApiResponse.getData().getVip_status());
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!tipApiResponse.isDataNull() && tipApiResponse.getData()!=null){
                            ClickStatUtils.trackPromptTipClick(true, type, tipApiResponse.getData().getVip_status());
                        }
                    }
                });
                dialog.show();
            }

        }, "officalNetworkSecret");
    }

    /**
     * 排队时获取测试服务器列表并测速
     */
    private void loadTestServerList() {
        // Runs alongside joinQueue after a restart is confirmed, without a loading prompt. A
        // background speed test starts only when the first result group has at least one IDC.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("trunk", App.getExtraTag())
                .put("productcode", productCode)
                .build();
        subscribeResponse(baseApi.getTestServerList(paramsMap), new BaseRequestObserver<ApiResult<List<TestServerInfoNew>>>() {
            @Override
            public void onNext(ApiResult<List<TestServerInfoNew>> testServerInfoNewResponse) {
                if (testServerInfoNewResponse.getResult() != null && testServerInfoNewResponse.getResult().size() > 0 && testServerInfoNewResponse.getResult().get(0).getIdc_list() != null
                        && testServerInfoNewResponse.getResult().get(0).getIdc_list().size() > 0) {
                    TestServerDelayData data = new TestServerDelayData();
                    data.setData(testServerInfoNewResponse.getData());
                    showQueueTestDialog(data);
                }
            }
        }, false);
    }

    /**
     * 首次获取测试服务器列表
     */
    private void loadTestServerDelayList() {
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("trunk", App.getExtraTag())
                .put("productcode",productCode)
                .build();
        subscribeResponse(baseApi.getTestServerList(paramsMap), new BaseRequestObserver<ApiResult<List<TestServerInfoNew>>>() {
            @Override
            public void onNext(ApiResult<List<TestServerInfoNew>> testServerInfoNewResponse) {
                TestServerDelayData data = new TestServerDelayData();
                // Extra is converted into TestServerDelayData.Extra by a JSON round trip before
                // the list goes to the delay dialog.
                TestServerDelayData.Extra extra = JsonUtils.fromJson(JsonUtils.toJson(testServerInfoNewResponse.getExtra()), TestServerDelayData.Extra.class);
                data.setExtra(extra);
                data.setData(testServerInfoNewResponse.getResult());
                showTestServerDelayDialog(data);
            }
        },true);
    }


    /**
     * 显示测试服务器列表对话框
     *
     * @param serverList 测试服务器列表
     */
    private void showTestServerDialog(List<TestServerInfo> serverList) {
        // Null or empty lists give null, and then no dialog is shown.
        TestServerDelayData data = buildTestServerData(serverList);
        if (data != null) {
            showTestServerDelayDialog(data);
        }
    }

    /**
     * 显示测试服务器列表对话框
     *
     * @param data 测试服务器列表
     */
    private void showTestServerDelayDialog(TestServerDelayData data) {
        LogUtil.log("", "testDelayData...");
        // The speed test starts before the dialog is built. Its listener is attached only after
        // testServerDialog is assigned and shown, so the listener updates the dialog created here.
        SpeedTestManager speedTestManager = new SpeedTestManager();
        speedTestManager.start(data, false);
        testServerDialog = new TestServerDialog(context);
        // Not cancelable; it closes only through its own buttons.
        testServerDialog.setCancelable(false);
        testServerDialog.setListener(new TestServerDialog.OnTestServerListener() {
            @Override
            public void oneBtnClicked() {
                // Detaches the listener before stopping, so no further status reaches the dialog.
                speedTestManager.setListener(null);
                speedTestManager.stop();
            }

            // Opens the server picker with the service's resid, so serviceInfo must be non-null
            // here.
            @Override
            public void onChooseServer() {
                // 直接选择
                TestServerActivity.launchWithResId(context,serviceInfo.getResid());
            }

            @Override
            public void onContinueConnect() {
                // 继续连接
                retryConnect();
            }
        });
        testServerDialog.show();
        speedTestManager.setListener(new SpeedTestTask.SpeedTestListener() {
            @Override
            public void onStatusChanged(int status, int currentIndex, TestServerInfoNew.IdcListBean nowTestBean, List<UseableIdc> delayBean) {
                switch (status) {
                    case 2:
                        // 更新当前进度
                        testServerDialog.updateProgress(currentIndex);
                        break;
                    case 3:
                        // 结束
                        testServerDialog.showTestOver();
                        // Uploads in manual mode, which writes the chosen IDC into this dialog
                        // instead of reconnecting.
                        uploadUsableIdcList(false);
                        break;
                    case 4:
                        ToastUtil.getInstance().show(ResourceUtils.getString(R.string.net_err));
                        StatisticsUtils.trackResult(ResourceUtils.getString(R.string.auto_test_net), "", "");
                        break;
                    case 1:
                        testServerDialog.updateProgress(0);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 等待测试结果，测试完成后向服务器提交测试结果
     */
    private void waitForTestResult() {
        // Listens to the shared SpeedTestResult stream. Status 3 uploads in auto mode, which then
        // reconnects; status 2 shows the testing prompt; status 4 offers a retest.
        subscribe(SpeedTestResult.observe(), new BaseRequestObserver<Integer>() {

            @Override
            public void onNext(Integer status) {
                if (status == 3) {
                    uploadUsableIdcList(true);
                } else if (status == 2) {
                    promptListener.showPromptDialog(ResourceUtils.getString(R.string.testing_selectIdc));
                } else if (status == 4) {
                    promptListener.hidePromptDialog();
                    // Retesting clears both cached lists and subscribes to the result stream
                    // again.
                    ActivityNavigator.showConfirmWithButton(context, ResourceUtils.getString(R.string.netQuestion_needTestNet), ResourceUtils.getString(R.string.retest_netDelay), () -> {
                        AppCache.remove("UserIpList_Key");
                        AppCache.remove("UsableIdc_Key");
                        waitForTestResult();
                    });
                    StatisticsUtils.trackResult( ResourceUtils.getString(R.string.auto_test_net), "", ResourceUtils.getString(R.string.netQuestion_needTestNet));
                }
            }
        }, true);
    }

    /**
     * 上传测试结果
     */
    private void uploadUsableIdcList(final boolean isAuto) {
        List<UseableIdc> localList = AppCache.getUseableIdcList();
        // Nothing is uploaded when the cached usable list is empty; the test dialog is closed
        // instead if it is showing.
        if (ListUtils.isEmpty(localList)) {
            if (testServerDialog != null && testServerDialog.isShowing()) {
                testServerDialog.dismiss();
            }
            return;
        }

        // The cached list is sent as JSON. is_auto is 1 when called from waitForTestResult and 0
        // when called from the test dialog.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .addBaseParams()
                .addCommonParams()
                .put("", JsonUtils.toJson(localList))
                .put("is_auto", isAuto ? "1" : "0")
                .put("productcode",productCode)
                .build();
        subscribeResponse(baseApi.uploadUseableIdcList(paramsMap), new BaseRequestObserver<ApiResult<List<SelectedIdcData>>>() {
            @Override
            public void onNext(ApiResult<List<SelectedIdcData>> appResultInfo) {
                // A null body ends the flow in both modes.
                if (appResultInfo.isDataNull()) {
                    return;
                }
                // Manual mode writes the first returned IDC title into the dialog, or toasts
                // test_server_select_error when there is none. Auto mode continues with
                // retryConnect.
                if (!isAuto) {
                    if (!ListUtils.isEmpty(appResultInfo.getData()) && appResultInfo.getData().get(0) != null) {
                        testServerDialog.setSelectedIdc(appResultInfo.getData().get(0).getTitle());
                    } else {
                        ToastUtil.getInstance().show(ResourceUtils.getString(R.string.test_server_select_error));
                    }
                } else {
                    retryConnect();
                }
            }

        }, true);
    }

    /**
     * 提示用户切换机房
     *
     * @param errorMsg 切换提示信息
     */
    private void showRetryDialog(String errorMsg, final String cid) {
        // Choice 2 switches status through switchServerStatus with the cid. Any other choice
        // dismisses the dialog when the request came from the queue, or else reconnects with cid
        // "false".
        final HintDialog dialog = new HintDialog(context);
        dialog.setContent(errorMsg);
        dialog.setTimeoutEnabled(true);
        dialog.setListener(which -> {
            if (which == 2) {
                // 直接切换机房
                switchServerStatus(cid);
            } else {
                if (isFromQueue) {
                    dialog.dismiss();
                } else {
                    checkOvertimeAndConnect("false");
                }
            }
        });
        dialog.show();
    }
    //切换状态
    private void switchServerStatus(String Cid){
        // switch_type is always 1. The result goes through handleMealResponse, whose status-123
        // confirm re-runs this call with the same cid.
        Map<String, String> tMap = ParamsBuilder.create()
                .put("", Cid)
                .put("switch_type", "1")
                .put("netType", ConnectivityHelper.getNetworkType() +"")
                .put("is_rent_account", !isRentalAccount ? "0" : "1")
                .build();
        subscribe(baseApi.switchStatus(tMap), new BaseRequestObserver<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> meal) {
                handleMealResponse(meal, () -> switchServerStatus(Cid));
            }
        }, true);
    }

    /**
     * 提示用户重启服务
     */
    private void showRestartDialog(String cque_data, String errorMsg) {
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setContent(errorMsg);
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.setListener(which -> {
            // Choice 2 both joins the queue and starts a background speed test through
            // loadTestServerList.
            if (which == 2) {
                joinQueue(cque_data);
                ClickStatUtils.trackRestartClick(true);
                loadTestServerList();
            } else if (which == 1) {
                // 取消
                ClickStatUtils.trackRestartClick(false);
            }
        });
        dialog.show();
    }


    /**
     * 加入排队队列
     *
     * @param cque_data cque_data
     */
    private void joinQueue(final String cque_data) {
        // uname is the device id for visitors and the stored phone number otherwise. time_slot_in
        // is "1" when the flow came from the queue screen, else "2".
        ParamsBuilder pb = ParamsBuilder.create();
        if (UserUtils.getUserType().equals("visitor")) {
            pb.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            pb.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        // The vip value is appended to cque_data; for example, cque_data "x" with vip 1 becomes
        // "x&vip=1". game_mark is the first game's mark, or empty when there are no games.
        pb.put("time_slot_in", isFromQueue?"1":"2")
                .addCommonParams()
                .put("is_rent_account", isRentalAccount ? "1" : "0")
                .put("cque_data", cque_data + "&vip=" + UserUtils.getVip())
                .put("game_mark", !ListUtils.isEmpty(serviceInfo.getGameList()) ? serviceInfo.getGameList().get(0).getG_mark() : "")
                .put( "param_pub", PartnerUtil.getPartnerParams())
                .put( "version_tag", "1")
                .put("single_type", "1");
        // has_coupons (1 or 0 from the last overtime-card check) is added only when the setting is
        // on. The Boolean is null-checked before unboxing.
        if (AppSettings.instance.isOvertimeCardEnabled() != null && AppSettings.instance.isOvertimeCardEnabled()) {
            pb.putObject("has_coupons", hasCoupons ?1:0);
        }
        subscribeResponse(baseApi.joinQue(pb.build()), new BaseRequestObserver<ApiResult<Connect.QueBean>>() {
            @Override
            protected void handleApiException(ApiException e) {
                // Code 103 offers to cancel the existing queue and join again; other codes go to
                // showStatusDialog. Every error is tracked with its code.
                if (e.getCode() == 103) {
                    showCancelQueueDialog(cque_data, e.getMessage());
                } else {
                    showStatusDialog(e.getCode(), e.getMessage());
                }
                StatisticsUtils.trackResult(ResourceUtils.getString(R.string.wait_in_line), String.valueOf(e.getCode()), e.getMessage());
            }

            @Override
            public void onNext(ApiResult<Connect.QueBean> appResultInfo) {
                // The order number and the queue_assist flag drive the floating queue view.
                refreshQueueFloating(appResultInfo.getData().getOrder() + "", appResultInfo.getData().getQueue_assist() == 1);
            }
        }, true);
    }

    /**
     * 排队切换游戏弹窗
     */
    private void showQueueSwitchDialog(String msg, String cid) {
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.setContent(msg);
        dialog.setListener(which -> {
            if (which == 2) {
                // Choice 2 cancels the queue and reconnects. Both choices are tracked, with
                // trigger numbers 3 and 4.
                cancelQueueAndReconnect(cid);
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "3");
                ObtarenAgent.track(AppInfo.getContext(), "queue_switching_dialog", map);
            } else if (which == 1) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "4");
                ObtarenAgent.track(AppInfo.getContext(), "queue_switching_dialog", map);
            }
        });
        dialog.show();
    }

    /**
     * Builds the same identity parameters as joinQueue.
     */
    private void cancelQueueAndReconnect(String cid) {
        ParamsBuilder pb = ParamsBuilder.create();
        if (UserUtils.getUserType().equals("visitor")) {
            pb.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            pb.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        pb.addCommonParams();
        subscribeResponse(baseApi.cancelQue(pb.build()), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            public void onNext(ApiResult<Object> responseBody) {
                // Only after the cancel succeeds: clears the saved queueing_service_bean, then
                // reconnects with the stored queueServiceCode, rental flag, queue flag and
                // keepQueue. Going through reconnect also turns live mode off.
                SharedPrefs.put("queueing_service_bean","");
                reconnect(queueServiceCode, isRentalAccount, isFromQueue,keepQueue);
            }
        }, true);
    }

    /**
     * 如果存在排队，需要先取消排队再加入
     */
    private void cancelQueueThenJoin(final String cque_data) {
        // Joining only in onNext keeps the two requests in order; if the cancel fails, no join is
        // sent.
        ParamsBuilder pb = ParamsBuilder.create();
        if (UserUtils.getUserType().equals("visitor")) {
            pb.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            pb.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        pb.addCommonParams();
        subscribeResponse(baseApi.cancelQue(pb.build()), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            public void onNext(ApiResult<Object> responseBody) {
                // 之前的排队已经取消了
                joinQueue(cque_data);
            }
        }, true);
    }

    private void showCancelQueueDialog(final String cque_data, String errMsg) {
        HintDialog dialog = new HintDialog(context);
        dialog.setContent(errMsg);
        dialog.setButtonText(ResourceUtils.getString(R.string.umeng_socialize_cancel_btn_str), ResourceUtils.getString(R.string.ok));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.setListener(which -> {
            // Only choice 2 acts; any other choice leaves the existing queue as it is.
            if (which == 2) {
                cancelQueueThenJoin(cque_data);
            }
        });

        dialog.show();
    }

    /**
     * 游戏退出时切换游戏弹窗
     */
    private void showGameSwitchDialog(String msg,String responseCid) {
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.setContent(msg);
        dialog.setListener(which -> {
            // Choice 2 releases the server given by the response's user_data cid without another
            // prompt, then reconnects.
            if (which == 2) {
                releaseServerSilently(responseCid);
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "3");
                ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map);
            } else if (which == 1) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "4");
                ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map);
            }
        });
        dialog.show();
    }

    /**
     * 切换服务弹窗
     */
    private void showSwitchServiceDialog(String msg, String product_code) {
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.setContent(msg);
        dialog.setListener(which -> {
            // Choice 2 opens the service page of the product code returned in user_data.
            if (which == 2) {
                ServiceInfoActivityNew.Companion.start(context, product_code);
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "3");
                ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map);
            } else if (which == 1) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("trigger_number", "4");
                ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map);
            }
        });
        dialog.show();
    }

    /**
     * 释放服务器,直接重连服务
     *
     * @param serviceId 服务器编号
     */
    private void releaseServerSilently(final String serviceId) {
        // c_type is sent as the number 0 through putObject rather than as a product code. On
        // success it reports a release and reconnects with the stored flags.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .addCommonParams()
                .put("", serviceId)
                .putObject("c_type", 0)
                .build();
        subscribeResponse(baseApi.releaseServer(paramsMap), new BaseRequestObserver<ApiResult<ServerReleaseBean>>() {
            @Override
            public void onNext(ApiResult<ServerReleaseBean> responseBody) {
                ToastUtil.getInstance().show(ResourceUtils.getString(R.string.release_computer_succ));
                connectionCallback.onServerReset(true, false);
                reconnect(queueServiceCode, isRentalAccount, isFromQueue,keepQueue);
            }
        }, true);
    }


    /**
     * 处理获取连接服务返回的Meal数据
     *
     * @param mealList meal列表
     */
    private void handleMealData(Connect.DataBean mealList) {
        // Null data or null ser_data shows server_err, an empty list asks the user to buy a meal,
        // and a single meal is started. Lists of two or more meals lead to no action here.
        if (mealList == null || mealList.getSer_data() == null) {
            // 获取服务器失败了
            ToastUtil.getInstance().show(ResourceUtils.getString(R.string.server_err));
            return;
        }
        List<Connect.Meal> mMealList = mealList.getSer_data();
        if (mMealList.size() == 0) {
            ToastUtil.getInstance().show(ResourceUtils.getString(R.string.please_buy_meal));
        } else if (mMealList.size() == 1) {
            startMeal(mMealList.get(0));
        }
    }

    /**
     * 根据余额显示权限提示
     * @param balance 余额
     * @param contentResponse 返回信息
     */
    private void showAuthorityDialog(int balance,String contentResponse) {
        // The welfare button opens the VIP page and records tracking with trigger number 210;
        // onCancel below chooses the next step and reads serviceInfo.
        ToBeMemberDialog dialog = new ToBeMemberDialog(context);
        dialog.setContent(contentResponse);
        dialog.setListener(new ToBeMemberDialog.ToBeMemberListener() {
            @Override
            public void onWelfareClick() {
                WebViewActivity.openWebViewByType(context, ResourceUtils.getString(R.string.get_authority), AppConstants.VIP_URL);
                ClickStatUtils.trackAuthorityClick(STATUS_TWO);
                Map<String,Object> map = new HashMap<>(1);
                map.put("trigger_number", "210");
                ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips",map);
            }

            @Override
            public void onCancel() {
                // Balance 8 or more with SHOPSERVICE9 opens PRODUCT100. Otherwise, balance 5 or
                // more with SHOPSERVICE1 opens PRODUCT99. Anything else shows prompt tip type 3.
                // For example, balance 9 on SHOPSERVICE1 fails the first test and opens PRODUCT99,
                // while balance 6 on SHOPSERVICE9 falls through to the prompt tip.
                if (balance>=8 && SHOP_SERVICE_CODE_9.equals(serviceInfo.getService_code())){
                    ServiceInfoActivityNew.start(context,PRODUCT_CODE_100);
                    ClickStatUtils.trackAuthorityClick(STATUS_ONE);
                }else if (balance>=5 && SHOP_SERVICE_CODE_1.equals(serviceInfo.getService_code())){
                    ServiceInfoActivityNew.start(context,PRODUCT_CODE_99);
                    ClickStatUtils.trackAuthorityClick("0");
                }else {
                    showPromptTip(STATUS_THREE);
                    ClickStatUtils.trackAuthorityClick(STATUS_THREE);
                }
                Map<String,Object> map = new HashMap<>(1);
                map.put("trigger_number", "4");
                ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips",map);

            }

        });
        dialog.show();
    }


    /**
     * Runs the full connect flow with isOpenListLive false, so the rental flag passed in is
     * applied. Live mode is then cleared.
     */
    public void reconnect(String productcode,boolean isRentalAccount,boolean isFromQueue,boolean keepQueue) {
        connectWithFlags(productcode,isRentalAccount,isFromQueue,keepQueue,false);
        setLiveMode(false);
    }


    /**
     * Stores the flags that later requests read before anything starts. With isOpenListLive true,
     * the current rental flag is kept and the argument is not applied.
     */
    public void connectWithFlags(String productcode,boolean isRentalAccount,boolean isFromQueue,boolean keepQueue ,boolean isOpenListLive) {
        queueServiceCode = productcode;
        if (!isOpenListLive){
            this.isRentalAccount = isRentalAccount;
        }
        this.isFromQueue = isFromQueue;
        this.keepQueue = keepQueue;
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            boolean timeToFixService = TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""));
        }
        // Visitors continue only on PRODUCT119, going straight to checkServerStatus without the
        // authority check; other products send them to quick login. Logged-in users start at
        // checkServiceAuthority, and everyone else logs in first.
        if ("visitor".equals(UserUtils.getUserType())) {
            if ("PRODUCT119".equals(productCode)) {
                checkServerStatus();
            }else {
                QuickLoginActivity.start(context, 1);
            }
        } else {
            if (UserUtils.isLoggedIn()) {
                checkServiceAuthority();
            } else {
                loginAndContinue();
            }
        }
    }

    /**
     * 提示用户退出
     *
     * @param errCode 错误码
     * @param errMsg  错误消息
     */
    private void showStatusDialog(int errCode, String errMsg) {
        // Shared fallback for connect, join, ensure and meal responses. Code 120 opens the
        // teenage-mode dialog, 121 a message dialog, and any other code a toast.
        if (errCode == 120) {
            ServiceInfoUtil.showTeenageModeDialog(context, errMsg);
        }else if (errCode == 121) {
            MessageDialog.show(context, errMsg,ResourceUtils.getString(R.string.i_know));
        } else {
            ToastUtil.getInstance().show(errMsg);
        }
    }

    /**
     * 初始化测试服务器数据
     *
     * @param list 测试服务器列表
     * @return data
     */
    private TestServerDelayData buildTestServerData(List<TestServerInfo> list) {
        // All entries go into one TestServerInfoNew group whose resid comes from the first entry;
        // for example, three servers give one group with three IDC items. Returns null for null or
        // empty input, and both callers check for that.
        if (list == null || list.size() == 0) {
            return null;
        }

        TestServerDelayData data = new TestServerDelayData();
        List<TestServerInfoNew> serverList = new ArrayList<>();
        TestServerInfoNew serverInfo = new TestServerInfoNew();
        if (list.get(0) != null && !TextUtils.isEmpty(list.get(0).getResid())) {
            serverInfo.setResid(list.get(0).getResid());
        }
        List<TestServerInfoNew.IdcListBean> idcList = new ArrayList<>();
        TestServerInfoNew.IdcListBean item;
        for (TestServerInfo info : list) {
            item = new TestServerInfoNew.IdcListBean();
            item.setIs_default(info.is_default());
            item.setResid(info.getResid());
            item.setExpqueue_num(info.getExpqueue_num());
            item.setFeequeue_num(info.getFeequeue_num());
            item.setId(info.getId());
            item.setIp(info.getIp());
            item.setPort(info.getPort());
            item.setQueue_num(info.getQueue_num());
            item.setTitle(item.getTitle());
            idcList.add(item);
        }
        serverInfo.setIdc_list(idcList);
        serverList.add(serverInfo);
        data.setData(serverList);
        return data;
    }

    /**
     * 处理排队信息。
     * 主播模式下直接确认，否则弹窗由用户确认
     */
    private void handleQueueStatus(final String cque_data, String errMsg, int errCode) {
        //主播端跳过倒计时页
        if (isLiveMode){
            // In live mode the confirm action runs at once with no dialog. 106 consumes after the
            // live-animation interrupt, 107 confirms the connect and 113 enters time-length mode;
            // other codes do nothing.
            if (errCode == 106){
                SocialBridge.getInstance().interruptForLiveAnimation(() -> ensureConsume(cque_data));
                ClickStatUtils.trackTimeoutClick(true);
            }else if (errCode == 107){
                ensureConnect(cque_data);
            }else if (errCode == 113){
                enterTimeLenMode(cque_data);
            }
            return;
        }
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setContent(errMsg);
        // Not cancelable and with timeout enabled. Choice 3 shows wait_user_notClick_timeout.
        dialog.setCancelable(false);
        dialog.setTimeoutEnabled(true);
        dialog.setListener(which -> {
            if (which == 2) {
                if (errCode == 106){
                    SocialBridge.getInstance().interruptForLiveAnimation(() -> ensureConsume(cque_data));
                    ClickStatUtils.trackTimeoutClick(true);
                }else if (errCode == 107){
                    ensureConnect(cque_data);
                }else if (errCode == 113){
                    enterTimeLenMode(cque_data);
                }
            } else if (which == 1) {
                // The cancel path parses cque_data as JSON to get the login name; when parsing
                // yields null, an empty name is sent.
                Connect.CdataBean cdataBean = JsonUtils.fromJson(cque_data, Connect.CdataBean.class);
                ServiceInfoUtil.cancelServer(cque_data, cdataBean!=null ? cdataBean.getLogin_name():"",isRentalAccount ? "1" : "0");
                if (errCode == 106) {
                    ClickStatUtils.trackTimeoutClick(false);
                }
            } else if (which == 3) {
                MessageDialog.show(context, ResourceUtils.getString(R.string.wait_user_notClick_timeout));
            }
        });
        dialog.show();
    }

    /**
     * 封装了处理Meal返回结果的处理流程
     *
     * @param meal Meal返回结果
     */
    private void handleMealResponse(Response<Connect.Meal> meal, ActionCallback confirmRunnable) {
        // Success starts the meal when data exists. Status 101 with data shows a charge dialog,
        // 123 asks again and re-runs confirmRunnable, and any other status goes to
        // showStatusDialog.
        if (meal.isSuccess()) {
            if (meal.getData() != null) {
                startMeal(meal.getData());
            }
        } else if (meal.getStatus() == 101) {
            if (meal.getData() == null) {
                return;
            }
            HintDialog dialog = new HintDialog(context);
            dialog.setContent(meal.getMsg());
            // The right button text is replaced only when btn_msg is non-empty.
            setDialogButton(dialog, meal.getData().getBtn_msg());
            dialog.setListener(which -> {
                if (which == 2) {
                    WebViewActivity.openWebViewByType(context, ResourceUtils.getString(R.string.charge), AppConstants.VIP_URL);
                    if (meal.getData().getVip_status() == 1) {
                        MobclickAgent.onEvent(context, "");
                    } else if (meal.getData().getVip_status() == 0) {
                        MobclickAgent.onEvent(context, "");
                    }
                } else if (which == 1) {
                    if (meal.getData().getVip_status() == 1) {
                        MobclickAgent.onEvent(context, "");
                    } else if (meal.getData().getVip_status() == 0) {
                        MobclickAgent.onEvent(context, "");
                    }
                }
            });
            dialog.show();
        } else if (meal.getStatus() == 123) {
            showConfirmDialog(meal.getMsg(), confirmRunnable);
        } else {
            showStatusDialog(meal.getStatus(), meal.getMsg());
        }
    }

    /**
     * 启动连接云服务
     *
     * @param meal 选择的Meal
     */
    private void startMeal(Connect.Meal meal) {
        // Null meals are ignored. The first game's mark and start mode are copied onto the meal
        // before ServiceInfoUtil.handleMeal receives it along with keepQueue.
        if (meal == null) return;
        if (!ListUtils.isEmpty(serviceInfo.getGameList())) {
            meal.setGame_mark(serviceInfo.getGameList().get(0).getG_mark());
            meal.setStartMode(serviceInfo.getGameList().get(0).getStart_mode());
        }
        ServiceInfoUtil.handleMeal(context, meal, keepQueue);
    }

    /**
     * 确认connect服务返回的信息
     *
     * @param intentData 需要确认的参数
     */
    private void ensureConnect(String intentData) {
        // Sends the confirm data from status 107 back, with the user identity, network type and
        // rental flag. The returned meal is started; errors go to showStatusDialog.
        ParamsBuilder pb = ParamsBuilder.create();
        pb.put("confirm_data", intentData);
        if (UserUtils.getUserType().equals("visitor")) {
            pb.put("uname", IdentityManager.getDeviceId(AppInfo.getContext()));
        } else {
            pb.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""));
        }
        if (AppSettings.instance.isOvertimeCardEnabled() != null && AppSettings.instance.isOvertimeCardEnabled()) {
            pb.putObject("has_coupons", hasCoupons ?1:0);
        }
        pb.addCommonParams()
                .put("netType", ConnectivityHelper.getNetworkType() + "")
                .put("param_pub", PartnerUtil.getPartnerParams());
        pb.put("single_type", "1");
        pb.put("param_pub", PartnerUtil.getPartnerParams())
                .put("is_rent_account", !isRentalAccount?"0":"1");

        subscribeResponse(baseApi.ensureConnect(pb.build()), new BaseRequestObserver<ApiResult<Connect.Meal>>() {
            @Override
            protected void handleApiException(ApiException e) {
                showStatusDialog(e.getCode(), e.getMessage());
            }

            @Override
            public void onNext(ApiResult<Connect.Meal> appResultInfo) {
                startMeal(appResultInfo.getData());
            }
        }, true);
    }

    /**
     * 确认SubmitOrder接口返回信息
     * @param intentData 需要确认的参数
     */
    private void ensureSubmitOrder(String intentData) {
        // Status 123 is checked before the null-data check, so the confirm retry works even
        // without data. The other statuses need data and are skipped without it.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("anliang_confirm_data", intentData)
                .put("netType", ConnectivityHelper.getNetworkType() + "")
                .put("param_pub", PartnerUtil.getPartnerParams())
                .put("is_rent_account", isRentalAccount ? "1" : "0")
                .build();
        subscribe(baseApi.anliangConfirm(paramsMap), new BaseRequestObserver<Response<MoreOpenServerBean>>() {
            @Override
            public void onNext(Response<MoreOpenServerBean> moreOpenServerBeanResponse) {
                if (moreOpenServerBeanResponse.getStatus() == 123){
                    showConfirmDialog(moreOpenServerBeanResponse.getMsg(), () -> ensureSubmitOrder(intentData));
                }else if (moreOpenServerBeanResponse.getData() == null) {
                    return;
                }else if (moreOpenServerBeanResponse.getStatus() == 103){
                    showRestartDialog(moreOpenServerBeanResponse.getData().getCque_data(),moreOpenServerBeanResponse.getMsg());
                }else if (moreOpenServerBeanResponse.getStatus() == 104) {
                    handleMealData(moreOpenServerBeanResponse.getData().getSer_data());
                }else if ( moreOpenServerBeanResponse.getStatus() == 105){
                    ToastUtil.getInstance().show(moreOpenServerBeanResponse.getMsg());
                }else {
                    showStatusDialog(moreOpenServerBeanResponse.getStatus(), moreOpenServerBeanResponse.getMsg());
                }
            }

        }, true);
    }

    /**
     * 确认ConsumeAndSwitch接口返回信息
     * @param intentData 需要确认的参数
     */
    private void ensureConsume(String intentData) {
        // Errors arrive here as ApiException, so the status-123 confirm retry sits in
        // handleApiException rather than in onNext.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("consume_data", intentData)
                .put("netType", ConnectivityHelper.getNetworkType() + "")
                .put("param_pub", PartnerUtil.getPartnerParams())
                .put("is_rent_account", isRentalAccount ? "1" : "0")
                .put("single_type","1")
                .build();
        subscribeResponse(baseApi.ensureConsume(paramsMap), new BaseRequestObserver<ApiResult<Connect.Meal>>() {
            @Override
            public void onNext(ApiResult<Connect.Meal> appResultInfo) {
                startMeal(appResultInfo.getData());
            }
            @Override
            protected void handleApiException(ApiException e) {
                if (e.getCode() == 123) {
                    showConfirmDialog(e.getMessage(), () -> ensureConsume(intentData));
                } else {
                    showStatusDialog(e.getCode(), e.getMessage());
                }
            }
        }, true);
    }

    /**
     * 确认进入时长模式接口返回信息
     * @param intentData 需要确认的参数
     */
    private void enterTimeLenMode(String intentData) {
        // Same parameters as ensureConsume but a different endpoint. Its raw response goes through
        // handleMealResponse, which retries this call on status 123.
        Map<String, String> paramsMap = ParamsBuilder.create()
                .put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""))
                .put("consume_data", intentData)
                .put("netType", ConnectivityHelper.getNetworkType() + "")
                .put("param_pub", PartnerUtil.getPartnerParams())
                .put("is_rent_account", isRentalAccount ? "1" : "0")
                .put("single_type","1")
                .build();
        subscribe(baseApi.enterTimeLenMode(paramsMap), new BaseRequestObserver<Response<Connect.Meal>>() {
            @Override
            public void onNext(Response<Connect.Meal> response) {
                handleMealResponse(response, () -> enterTimeLenMode(intentData));
            }
        }, true);
    }

    /**
     * 确认弹出框
     *
     * @param msg  提示
     * @param confirmRunnable 点击确认后行为
     */
    private void showConfirmDialog(String msg, ActionCallback confirmRunnable) {
        // setCloseable(false) makes the user pick a button. The listener runs for every choice: it
        // first drops the rental account and posts an AccountEvent of type 3 for this product,
        // which registerEventBus, when registered, turns into setRentalAccount(false). Only choice
        // 2 runs the retry.
        HintDialog dialog = new HintDialog(context);
        dialog.setCloseable(false);
        dialog.setContent(msg);
        dialog.setButtonText(ResourceUtils.getString(R.string.dlg_no), ResourceUtils.getString(R.string.dlg_yes));
        dialog.setListener(which -> {
            isRentalAccount = false;
            GSLog.info("account isrent1 = " + isRentalAccount);
            RxBus.getDefault().post(new AccountEvent(null, 3, productCode));
            if (which == 2) {
                confirmRunnable.callback();
            }
        });
        dialog.show();
    }

    /**
     * 连接状态回调
     */
    public interface ConnectionCallback {
        /**
         * 服务重置结束
         *
         * @param isReleaseServer  是否为释放完成
         * @param isResetResource 是否为重置完成
         */
        void onServerReset(boolean isReleaseServer, boolean isResetResource);

        /**
         * @return true表示正在连接
         */
        boolean isConnecting();

        /**
         * Called from loginAndContinue only when fetching user info succeeded and the user is
         * logged in, right after checkServiceAuthority starts.
         */
        void onReady();
    }

    /**
     * 显示测试服务器选择列表
     *
     */
    private void handleTestServerList(List<TestServerInfo> list) {
        // An empty list shows server_err. VIPs get a background test through SpeedTestCenter and
        // then checkServerStatus, which for a VIP reconnects or waits on the shared test result.
        // Other users see the test dialog.
        if (ListUtils.isEmpty(list)) {
            ToastUtil.getInstance().show(ResourceUtils.getString( R.string.server_err));
        } else {
            if (UserUtils.isVip()) {
                TestDelayServerData data = new TestDelayServerData();
                data.setData(list);
                TestServerDelayData testServerDelayData = buildTestServerData(list);
                if (testServerDelayData != null) {
                    SpeedTestCenter.getInstance().startTest(testServerDelayData, true);
                }
                checkServerStatus();
            } else {
                showTestServerDialog(list);
            }
        }
    }

    /**
     * 显示提示框
     */
    private void showTipsDialog(String errMsg, Connect.DataBean data) {
        // Order of checks: vip_status 0 with the member text goes to the balance flow, and
        // vip_status 1 gets a confirm dialog. Every other case with tips_data continues to the
        // not_bean split below; without tips_data the message is only toasted.
        if (data.getTips_data() != null) {
            if (data.getTips_data().getVip_status() == 0 && errMsg.contains(ResourceUtils.getString(R.string.contain_member) )) {
                checkExperienceTimeEnd(errMsg, data.getTips_data().getBtn_msg());
                return;
            } else if (1 == data.getTips_data().getVip_status()) {
                HintDialog dialog = new HintDialog(context);
                dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
                dialog.setContent(errMsg);
                // vip_status is 1 in this branch, so the button text is set only when the message
                // lacks the member text.
                if ( data.getTips_data().getVip_status() == 0 ||  !errMsg.contains(ResourceUtils.getString( R.string.contain_member))) {
                    setDialogButton(dialog, data.getTips_data().getBtn_msg());
                }

                dialog.setCancelable(false);
                dialog.show();
                // The listener is attached after show(). Choice 2 opens the charge page when
                // not_bean is 1, else openServiceByBalance.
                dialog.setListener(which -> {
                    if (which == 2) {
                        if (1 == data.getTips_data().getNot_bean()) {
                            WebViewActivity.openWebViewByType(context, ResourceUtils.getString(R.string.charge), AppConstants.VIP_URL);
                        } else {
                            openServiceByBalance();
                        }
                    }
                });
                return;
            }
        }
        // Reached for any vip_status other than 1 that is not 0 with the member text, for example
        // vip_status 0 without the member text.
        if (data.getTips_data() != null) {
            if (1 == data.getTips_data().getNot_bean()) {
                // not_bean 1 uses a HintDialog whose buttons lead to charging or a prompt tip; any
                // other value uses ToBeMemberDialog.
                Connect.TipsBean tipsBean = data.getTips_data();
                HintDialog dialog = new HintDialog(context);
                dialog.setContent(errMsg);
                if (tipsBean.getVip_status()==0 || !errMsg.contains(ResourceUtils.getString( R.string.contain_member))) {
                    setDialogButton(dialog, tipsBean.getBtn_msg());
                }
                dialog.setListener(which -> {
                    if (which == 2) {
                        if (tipsBean.getVip_status() ==1 && errMsg.contains(ResourceUtils.getString( R.string.contain_member))){
                            MobclickAgent.onEvent(context, "");
                        }else {
                            WebViewActivity.openWebViewByType(context, ResourceUtils.getString( R.string.charge), AppConstants.VIP_URL);
                            if (tipsBean.getVip_status() ==1){
                                MobclickAgent.onEvent(context, "");
                            }
                        }
                    }  else if (which == 1) {
                        // Choice 1 shows prompt tip "1" only for vip_status 1 with the member
                        // text, and "2" otherwise.
                        if (tipsBean.getVip_status() == 1) {
                            if (errMsg.contains(ResourceUtils.getString( R.string.contain_member))){
                                MobclickAgent.onEvent(context, "");
                                showPromptTip("1");
                            }else {
                                showPromptTip("2");
                                MobclickAgent.onEvent(context, "");
                            }
                        } else if (tipsBean.getVip_status() == 0) {
                            showPromptTip("2");
                            MobclickAgent.onEvent(context, "");
                            if (tipsBean.getVip_status() == 1) {
                                MobclickAgent.onEvent(context, "");
                            }
                        }
                    }
                });
                dialog.show();
            } else {
                ToBeMemberDialog dialog = new ToBeMemberDialog(context);
                dialog.setContent(errMsg);
                dialog.setListener(new ToBeMemberDialog.ToBeMemberListener() {
                    @Override
                    public void onWelfareClick() {
                        WebViewActivity.openWebViewByType(context, ResourceUtils.getString( R.string.charge), AppConstants.VIP_URL);
                        if (data.getTips_data().getVip_status() == 1 && errMsg.contains(ResourceUtils.getString( R.string.contain_member))){
                            MobclickAgent.onEvent(context, "");
                        }else if (data.getTips_data().getVip_status() ==1){
                            MobclickAgent.onEvent(context, "");
                        }
                        Map<String,Object> map = new HashMap<>(1);
                        map.put("trigger_number", "209");
                        ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips",map);
                    }

                    @Override
                    public void onCancel() {
                        if (data.getTips_data().getVip_status() ==1){
                            if (errMsg.contains(ResourceUtils.getString( R.string.contain_member))){
                                MobclickAgent.onEvent(context, "");
                                showPromptTip("1");
                            }else {
                                showPromptTip("2");
                                MobclickAgent.onEvent(context, "");
                            }
                        }else if (data.getTips_data().getVip_status() == 0) {
                            showPromptTip("2");
                            MobclickAgent.onEvent(context, "");
                            if (data.getTips_data().getVip_status() ==1){
                                MobclickAgent.onEvent(context, "");
                            }
                        }
                        Map<String,Object> map = new HashMap<>(1);
                        map.put("trigger_number", "4");
                        ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips",map);
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtil.getInstance().show(errMsg);
        }
    }

    /**
     * 点击确定，根据用户余额打开对应服务
     */
    private void openServiceByBalance(){
        // Balance 8 or more opens PRODUCT102, 5 to 7 opens PRODUCT44, and below 5 opens nothing;
        // for example, ext "6" opens PRODUCT44. A non-numeric ext shows get_balance_illegal, and
        // the user info is cached either way.
        subscribe(UserInfoRepository.getUserInfo(), new BaseRequestObserver<ApiResponse<UserInfo>>() {
            @Override
            public void onNext(ApiResponse<UserInfo> responseData) {
                try {
                    int balance = Integer.valueOf(responseData.getData().getExt());

                    if (balance >= 8) {
                        ServiceInfoActivityNew.start(context, "PRODUCT102");
                    } else if (balance >= 5) {
                        ServiceInfoActivityNew.start(context, "PRODUCT44");
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.getInstance().show(ResourceUtils.getString(R.string.get_balance_illegal));
                }
                AppCache.saveUserInfo(responseData.getData());
            }
        },true);
    }

    private void setDialogButton(HintDialog dialog, String btnMsg ){
        // Keeps the dialog's current buttons when btnMsg is empty; otherwise the right button
        // shows btnMsg in dl_dialog_orage_text_color.
        if (StringUtils.isNotEmpty(btnMsg)) {
            dialog.setButtonText(ResourceUtils.getString(R.string.cancel), btnMsg);
            dialog.setRightButtonColor(ResourceUtils.getColor(R.color.dl_dialog_orage_text_color));
        }
    }

    /**
     * 刷新排队悬浮框
     *
     * @param order 排队序号
     */
    private void refreshQueueFloating(String order, boolean isVip) {
        // The service info and the isFromQueue flag go to QueueManager before the queue is shown;
        // without serviceInfo, only showQueue runs.
        if(serviceInfo!=null){
            QueueManager.getInstance().setServiceInfo(serviceInfo,isFromQueue);
        }

        QueueManager.getInstance().showQueue(order, isVip,false);

    }

    /**
     * Disposes every request and the RxBus subscription. Afterwards context is null, which
     * hasContext() reports. disposables is not recreated, and RxJava disposes anything added to a
     * disposed CompositeDisposable, so requests started later never run.
     */
    public void destroy() {
        context = null;
        disposables.dispose();
    }

    /**
     * Runs a speed test with no dialog. On status 3 it maps each IDC id of the first result to its
     * delay as text, for example id 7 with delay 35 becomes 7 to "35", and submits the map.
     */
    private void showQueueTestDialog(TestServerDelayData data) {
        LogUtil.log("", "testDelayDataWhileQueue...");
        SpeedTestTask speedTestManager = new SpeedTestManager();
        speedTestManager.start(data, false);
        speedTestManager.setListener(new SpeedTestTask.SpeedTestListener() {
            @Override
            public void onStatusChanged(int status, int currentIndex, TestServerInfoNew.IdcListBean nowTestBean, List<UseableIdc> delayBean) {
                if (status == 3) {
                    if (delayBean != null && delayBean.size() > 0) {

                        if (delayBean.get(0) != null && delayBean.get(0).getIdc_list() != null && delayBean.get(0).getIdc_list().size() > 0) {
                            Map submit = new HashMap();
                            for (UseableIdc.IdcListBean bean : delayBean.get(0).getIdc_list()) {
                                submit.put(bean.getId(), String.valueOf(bean.getDelay()));
                            }
                            submitIdcDelay(submit);
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交机房延迟到网关
     *
     * @param data data
     */
    private  void submitIdcDelay(Map<String, String> data) {
        // The id-to-delay map is sent as JSON under list to the gateway, without a loading prompt;
        // the response is not acted on.
        Map<String, String> params = ParamsBuilder.create()
                .addBaseParams()
                .addCommonParams()
                .put("list", JsonUtils.toJson(data))
                .build();
        subscribeResponse(gatewayApi.submitIdcDelay(params), new BaseRequestObserver<ApiResult<Object>>() {
            @Override
            public void onNext(ApiResult<Object> data) {
                String result = data.getData() + "";

            }
        },false);
    }

    /**
     * While true, handleQueueStatus confirms without a dialog; reconnect resets it to false.
     */
    public void setLiveMode(boolean liveMode) {
        isLiveMode = liveMode;
    }

    /**
     * true is stored under key_rental_number plus product code, and false removes the key, so the
     * constructor's read with default false sees the same value.
     */
    private void setRentalAccount(boolean rentalAccount) {
        isRentalAccount = rentalAccount;
        if (rentalAccount) {
            SharedPrefs.put("key_rental_number" + productCode, Boolean.valueOf(isRentalAccount));
        } else {
            SharedPrefs.remove(context, "key_rental_number" + productCode);
        }
    }


    /**
     * Only AccountEvents of type 3 for this product count. The stored rental account is cleared
     * unless office_helper_status is "2", and the rental flag is turned off. The subscription
     * lives in disposables and ends with destroy().
     */
    private void registerEventBus() {
        disposables.add(RxBus.getDefault()
                .subscribe(AccountEvent.class, accountEvent -> {
                            if (!TextUtils.isEmpty(accountEvent.getProductCode()) && !TextUtils.isEmpty(productCode) &&
                                    accountEvent.getProductCode().equals(productCode) && 3 == accountEvent.getType()) {
                                if (!TextUtils.equals(STATUS_TWO, officeHelperStatus)){
                                    AccountAssistantUtil.clearRentalAccount(context,productCode);
                                }
                                setRentalAccount(false);
                            }
                        }));
    }

    /**
     * Shows no loading prompt, but promptListener is still attached to the observer.
     */
    private <T> void subscribeResponse(Observable<Response<T>> observable, BaseRequestObserver<ApiResult<T>> subscriber) {
        subscribeResponse(observable, subscriber, false);
    }

    /**
     * handleResponse receives the observer itself and turns the raw Response into the ApiResult it
     * expects. The subscription joins disposables, so destroy() cancels it.
     */
    private <T> void subscribeResponse(Observable<Response<T>> observable, BaseRequestObserver<ApiResult<T>> subscriber, boolean showLoading) {
        showLoading(showLoading, subscriber);
        disposables.add(observable
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse(subscriber))
                .subscribeWith(subscriber));
    }

    /**
     * rxjava 请求封装
     * @param observable 数据请求对象
     * @param subscriber 异步数据回调
     * @param showLoading 是否显示加载框
     * @param <T> 数据类型
     */
    private <T> void subscribe(Observable<T> observable, BaseRequestObserver<T> subscriber, boolean showLoading) {
        // Raw variant without handleResponse: the observer gets the response type itself and must
        // read its status, as connect and ensureSubmitOrder do.
        showLoading(showLoading, subscriber);
        disposables.add(observable
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(subscriber)
        );
    }

    private <T> void subscribe(Observable<T> observable, BaseRequestObserver<T> subscriber) {
        subscribe(observable, subscriber, false);
    }


    private <T> void subscribeEncrypted(Observable<BaseEncryptData> observable, BaseRequestObserver<ApiResult<T>> subscriber, String key) {
        subscribeEncrypted(observable, subscriber, key, false);
    }

    /**
     * Like subscribeResponse, but handleEncrypted first processes the BaseEncryptData with the
     * given key name.
     */
    private <T> void subscribeEncrypted(Observable<BaseEncryptData> observable, BaseRequestObserver<ApiResult<T>> subscriber, String key, boolean showLoading) {
        showLoading(showLoading, subscriber);
        disposables.add(observable
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleEncrypted(key, subscriber))
                .subscribeWith(subscriber));
    }

    // 设置加载状态
    private void showLoading(boolean load, BaseRequestObserver observer){
        // The prompt is shown only when load is true, but every observer receives promptListener
        // as its view.
        if (load) {
            promptListener.showPromptDialog("");
        }
        observer.setBaseView(promptListener);
    }

    /**
     * 是否含有上下文
     */
    public boolean hasContext() {
        return context != null;
    }

}
