/*
 * Abstract activity base that connects an MVP presenter, shows loading, empty and error states,
 * and turns server push messages about queueing, reserved resources, logouts and coupons into
 * dialogs. While resumed it registers as an observer of the shared WebSocket handle stub and as a
 * network-change listener. onPause removes both, and onResume replays any message the stub
 * recorded in the background through showSocketMsgDialog. Most dialog buttons lead to a confirm
 * request through BcApi or ApiFactory, and the result goes to connect, ConnectionHelper.enterGame
 * or ServiceInfoUtil.handleMeal. Rx subscriptions go into one CompositeDisposable, which is
 * created in onViewCreated and disposed in onDestroy. AppStarterActivity skips the observer and
 * receiver registration.
 */
package com.lornelia.cloud.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.ActivityCallbackManager;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connect.ConnectApi;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.app.appstarter.AppStarterActivity;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoUtil;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.thirdpartycloudgame.GameThyyActivity;
import com.lornelia.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.DataBeanMsg;
import com.lornelia.cloud.components.ActionQueue;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.data.io.connection.EndOfTimeWsRes;
import com.lornelia.cloud.data.io.connection.ServerConnectionRes;
import com.lornelia.cloud.api.exception.ApiException2;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.receiver.NetChangeListener;
import com.lornelia.cloud.receiver.ReceiverManager;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.LoginUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.PresenterUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.cloud.wiget.dialog.AnnouncementDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.dialog.NewUserCouponDialog;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseAcitivity<T extends Presenter> extends BaseAppCompatActivity implements BaseView,
        BackgroundDataObserver, NetChangeListener {
    /**
     * Created in onViewCreated by PresenterUtil and attached to this view. It may be null, and
     * every use here checks for that first.
     */
    protected T mPresenter;
    /**
     * Lazily created by showPromptDialog and dismissed by hidePromptDialog. It is a different
     * dialog from mLoadingDialog, which showLoadingDialog and hideLoadingDialog use, so each hide
     * method closes only its own dialog.
     */
    protected LoadingDialog mLoadingDlg;
    /**
     * Passed unchanged to ConnectionHelper.enterGame by connect and doTipAutomaticLogout.
     * Subclasses change it through setServerState.
     */
    protected boolean mServiceUnconnect = true;
    /**
     * When a result arrives with this code from startSettingsFloatingPermission, onActivityResult
     * refreshes the queue dialog.
     */
    private static final int REQUEST_CODE_OVERLAY = 0x64; // 开启悬浮窗的requestCode
    /**
     * Holds the most recently built push-IDC dialog, so showConnectServiceByAssistDialog can
     * dismiss it when an assist result arrives.
     */
    private HintDialog mPushByQueueDialog;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set to true by PushIdcConnectCallback after an IDC switch connects. showWaitSuccessDialog
     * and showTimeOutDialg each clear it and return without showing anything, so exactly one
     * following prompt is suppressed.
     */
    boolean mPushByQueueConnect;
    /**
     * Shared by showAutomaticQueueTimeout and showCancelNoticeDlg. Each call sets its own content,
     * buttons and listener on the same instance.
     */
    private HintDialog mCancelNoticeDialog;
    private AnnouncementDialog mAnnouncementDialog;
    private MessageDialog mOneBtnDialog;
    private BcApi mBcApi;
    private HintDialog mNoRentNumberDialog;
    private HintDialog mWaitSuccessDialog;
    private HintDialog mConnectServiceByAssistSuccessDialog;
    private HintDialog mRestartFinshDialog;
    /**
     * Key under which this screen registers with the WebSocket stub. It is built from the runtime
     * class, so each subclass observes under its own name and onPause removes only that entry.
     */
    private final String TAG = "Activty:" + getClass().getName();
    /**
     * Number of consecutive ensureUse network failures allowed before giving up.
     * mGetServerInfoErrorCount counts them and is reset to 0 by any HTTP response.
     */
    private final static int GET_SERVER_INFO_ERROR_COUNT = 2;
    private int mGetServerInfoErrorCount;

    /**
     * Unbound in onDestroy only when a subclass has assigned it.
     */
    ServiceConnection mConn;
    ConnectApi mConnectApi;
    private PromptDialog mLoadingDialog;
    /**
     * Cleared by initRequest before each request and reported through isEmptyState.
     */
    private boolean mIsEmptyState;

    /**
     * Created on the first addActionQueue call, so exeNextAction does nothing until an action has
     * been added.
     */
    private ActionQueue mActionQueue;

    /**
     * 串行执行队列中的Action
     */
    public void addActionQueue(ActionQueue.Action action) {
        if (mActionQueue == null) {
            mActionQueue = new ActionQueue();
        }
        mActionQueue.add(action);
    }

    /**
     * 执行下一个Action
     */
    public void exeNextAction() {
        if (mActionQueue == null) {
            return;
        }
        mActionQueue.executeNext();
    }

    @Override
    public void initRequest() {
        if (mPresenter == null) {
            return;
        }
        // The presenter's need-init flag is true only while startRequest runs synchronously.
        // Requests made directly inside startRequest see it set, and callbacks that run later see
        // it already false.
        mPresenter.setNeedInitRequest(true);
        mIsEmptyState = false;
        startRequest();
        mPresenter.setNeedInitRequest(false);
    }

    @Override
    public boolean isEmptyState() {
        return mIsEmptyState;
    }

    /**
     * Hook for subclasses. initRequest wraps it, and the default retry listeners of the empty,
     * error and network-error views call initRequest.
     */
    protected void startRequest() {

    }

    @Override
    protected void onViewCreated() {
        // The assist-success dialog, BcApi and the disposable container are created here. The
        // request and dialog methods below use them without null checks, so they must not run
        // before this callback.
        mConnectServiceByAssistSuccessDialog = new HintDialog(mContext);
        mConnectApi = new ConnectApi();
        // PresenterUtil picks the presenter for this class with index 0, and the unchecked cast
        // assumes the result matches T.
        mPresenter = (T) PresenterUtil.createPresenter(this, 0);
        mCompositeDisposable = new CompositeDisposable();
        mBcApi = ApiManager.getBcApi();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    public void setServerState(boolean serviceUnconnect) {
        mServiceUnconnect = serviceUnconnect;
    }

    public boolean getServerState() {
        return mServiceUnconnect;
    }

    @Override
    public void showloading(String content) {
        toggleShowLoading(true, content);
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void showEmptyState() {
        toggleShowError(true, null, v -> {
            // Taps that ClickUtil.isFastClick rejects are ignored. Other taps rerun initRequest.
            if (ClickUtil.isFastClick()) {
                return;
            }
            initRequest();
        });
    }

    @Override
    public void showError(String msg, View.OnClickListener listener) {
        // A null listener gets the default retry that reruns initRequest. A non-null listener
        // replaces it completely.
        if (listener == null) {
            toggleShowError(true, msg, v -> {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowError(true, msg, listener);
        }
    }

    @Override
    public void showNetError(String msg, View.OnClickListener listener) {
        if (listener == null) {
            toggleShowNetworkError(true, msg, v -> {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The default retry checks connectivity first. While offline it only toasts
                // net_err and leaves the error view in place.
                if (!NetworkUtil2.isNetworkAvailable(mContext)) {
                    showToast(getString(R.string.net_err));
                    return;
                }
                initRequest();
            });
        } else {
            toggleShowNetworkError(true, msg, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, whatever its request code, before the overlay
        // check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OVERLAY) {
            QueueManager.getInstance().refreshDialog();
        }
    }

    /**
     * Shown when ensureUse returns status 120. Confirming dismisses the dialog and opens the
     * teenage-mode web page at youthModelChangeUrl.
     */
    public void showCloseTeenageDlg(String msg) {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setContentText(msg);
        dialog.setConfirmText(getString(R.string.i_know));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                WebViewActivity.openWebViewByType(BaseAcitivity.this, getString(R.string.minetab_teenage_mode), AppConstants.youthModelChangeUrl);
            }
        });
        dialog.show();
    }

    protected void showOneBtnDialog(boolean hasTitle, String title, String content) {
        showOneBtnDialog(hasTitle, title, content, "");
    }

    /**
     * Reuses one MessageDialog, so a later call replaces the content of a dialog that is still
     * open. Nothing happens while the activity is finishing or when content is empty.
     */
    protected void showOneBtnDialog(boolean hasTitle, String title, String content, String btnText) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mOneBtnDialog == null) {
            mOneBtnDialog = new MessageDialog(getContext());
        }
        // Title visibility always follows hasTitle, but the title text is replaced only when
        // hasTitle is true and title is non-empty. For example, hasTitle true with an empty title
        // shows whatever title text the reused dialog held before.
        if (!hasTitle || TextUtils.isEmpty(title)) {
            mOneBtnDialog.setTitleVisible(hasTitle);
        } else {
            mOneBtnDialog.setTitleVisible(hasTitle);
            mOneBtnDialog.setTitle(title);
        }
        mOneBtnDialog.setContent(content);
        mOneBtnDialog.setButtonText(btnText);
        mOneBtnDialog.show();
    }

    /**
     * Dispatches each pushed entry by its key. The value is cast to the type that key carries:
     * DataBean for most keys, and Connect.Meal, DataBeanMsg, DataBean.PushIdcByQueue or
     * EndOfTimeWsRes for the others, so a value of another type throws ClassCastException. Keys
     * not listed are ignored, and several keys in one map each open their own dialog.
     */
    private void doReceiveMsg(HashMap<String, Object> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }

        for (Map.Entry<String, Object> entry : msgs.entrySet()) {
            String log = entry.getKey() + "-----------" + entry.getValue();
            // Both free-check keys build a fresh HintDialog from the pushed text and skip entries
            // without data. isFreeCheckServer decides what the buttons do.
            if ("free_check_server_tips".equals(entry.getKey())
                    || "free_check_exchange_tips".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) entry.getValue();
                if (dataBean == null || dataBean.getData() == null) {
                    continue;
                }
                final boolean isFreeCheckServer = "free_check_server_tips".equals(entry.getKey());
                HintDialog dialog = new HintDialog(this);
                dialog.setTitle("");
                dialog.setContent(((DataBean.WaitSucc) dataBean.getData()).getTxt());
                dialog.setButtonText("", isFreeCheckServer ? "" : "");
                dialog.setListener(new HintDialog.HintListener() {
                    @Override
                    public void onHintBtnClicked(int which) {
                        // Button 2 finishes the activity for server tips, or opens the recharge
                        // page for exchange tips. Any other button finishes the activity only for
                        // server tips.
                        if (which == 2) {
                            if (isFreeCheckServer) {
                                BaseAcitivity.this.finish();
                            } else {
                                WebViewActivity.openWebViewByType(BaseAcitivity.this.mContext, "", AppConstants.rechargeUrl);
                            }
                        } else if (isFreeCheckServer) {
                            BaseAcitivity.this.finish();
                        }
                    }
                });
                dialog.show();
            } else if ("server_ready_for_use_time_cloud_game".equals(entry.getKey())
                    || "push_single_queueing".equals(entry.getKey())
                    || "server_ready_for_use_time".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) entry.getValue();
                if (dataBean == null || dataBean.getData() == null) {
                    continue;
                }
                // Live pushes always start a 60-second countdown, while replays in
                // showSocketMsgDialog use the stub's stored countdown value instead.
                int countdown = 60;
                showWaitSuccessDialog((DataBean.WaitSucc) dataBean.getData(), countdown);
            } else if ("push_single_restart_finish".equals(entry.getKey())) { // 服务器重启完成消息推送
                Connect.Meal msg = (Connect.Meal) entry.getValue();
                if (msg == null) {
                    // A null meal returns from the whole method instead of continuing. Entries
                    // that come after it in the HashMap's unspecified iteration order are then not
                    // handled.
                    return;
                }
                setBtnStatus(msg.getCid(), msg.getC_type());
                showRestartFinishDialog(msg);

            } else if ("homeplay".equals(entry.getKey())) { // 弹首页提示
                showHomeDialog();
            } else if ("benefits".equals(entry.getKey())) { // 弹首页提示
                showHomeDialog();
            } else if ("server_is_invalid".equals(entry.getKey())) { // 队列自动登出
                // Closes any open assist-success dialog before showing the logout notice. It then
                // lets the subclass refresh its service info and ends the queue flow.
                closeConnectServiceByAssistSuccessDialog();
                showAutomaticQueueTimeout();
                refreshServiceInfo();
                QueueManager.getInstance().finishQueueFlow();
            } else if ("server_is_ready2".equals(entry.getKey())
                    || "server_ready_for_use_time_assist".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) entry.getValue();
                refreshServiceInfo();
                showConnectServiceByAssistDialog((DataBean.AutomaticQueueRes) dataBean.getData(), 60);
            } else if ("rent_account".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) msgs.get("rent_account");
                DataBean.AutomaticQueueRes data = (DataBean.AutomaticQueueRes) dataBean.getData();
                if (data == null) {
                    continue;
                }
                // rent_account opens the no-rent dialog with a 60-second countdown, using the
                // login, product and resource fields from the pushed data.
                int countdown = 60;
                showNoRentNumberDlg(data.getLogin_name(), data.getPcode(), data.getTime_slot_in(),
                        data.getProductcode(), data.getProduct_vip() + "", data.getResourceid(),
                        data.getGame_list(), data.getTxt(), countdown);
            } else if ("deduct_charge_fail".equals(entry.getKey())) {
                // Service info is refreshed and the assist dialog is closed before the fixed
                // deduct-failure message is shown. The queue flow ends after the dialog is shown.
                refreshServiceInfo();
                closeConnectServiceByAssistSuccessDialog();
                DataBean dataBean = (DataBean) entry.getValue();
                String txt = "";
                boolean hasShown = false;
                if (dataBean != null && dataBean.getData() != null) {
                    txt = ((DataBean.NewBaseBean) dataBean.getData()).getTxt();
                    hasShown = ((DataBean.NewBaseBean) dataBean.getData()).getState() == 1;
                }
                showDeductChargeFail(txt, hasShown);
                QueueManager.getInstance().finishQueueFlow();
            } else if ("newUserCoupon".equals(entry.getKey())) { // 新用户弹窗
                DataBeanMsg<DataBeanMsg.NewUserCoupon> dataBean = (DataBeanMsg<DataBeanMsg.NewUserCoupon>) entry.getValue();

                showNewUserCoupon(dataBean);

            } else if ("out_time_youth_model".equals(entry.getKey())) { //使用时长超限制
                DataBean dataBean = (DataBean) entry.getValue();
                showOneBtnDialog(false, "", ((DataBean.NewBaseBean) dataBean.getData()).getTxt());
            } else if ("push_single_cancellation_notice".equals(entry.getKey())) {
                DataBean dataBean = (DataBean) entry.getValue();
                showCancelNoticeDlg((DataBean.AutomaticQueueRes) dataBean.getData());
            } else if ("push_idc_by_queue".equals(entry.getKey())) {
                // Only a non-null payload shows the push-IDC dialog, and only then is the queue
                // floating dialog hidden.
                DataBean.PushIdcByQueue pushIdcByQueue = (DataBean.PushIdcByQueue) entry.getValue();
                if (pushIdcByQueue != null) {
                    showPushIdcDialog(pushIdcByQueue);
                    QueueManager.getInstance().hideDialog();
                }
            } else if ("invalid".equals(entry.getKey())) {
                // The server has marked the login invalid, so login state is cleared and the user
                // is asked to log in again.
                loginExpiration();
            } else if ("time-will-over".equals(entry.getKey())) {
                EndOfTimeWsRes endOfTimeWsRes = (EndOfTimeWsRes) entry.getValue();

            }
        }
    }

    /**
     * Needs both the message and its data. Confirm and cancel both toast the same hint message.
     * The image is loaded into the dialog's view before the dialog is shown at the px530 by px601
     * size.
     */
    private void showNewUserCoupon(DataBeanMsg<DataBeanMsg.NewUserCoupon> couponDataBeanMsg) {
        if (couponDataBeanMsg == null) {
            return;
        }
        if (couponDataBeanMsg.getData() == null) {
            return;
        }
        NewUserCouponDialog dialog = new NewUserCouponDialog(this);
        dialog.setListener(new NewUserCouponDialog.NewUserCouponListener() {
            @Override
            public void onConfirm() {
                showToast(couponDataBeanMsg.getData().getHintMsg());
            }

            @Override
            public void onCancel() {
                showToast(couponDataBeanMsg.getData().getHintMsg());
            }
        });
        dialog.setSize(getResources().getDimensionPixelOffset(R.dimen.px530), getResources().getDimensionPixelOffset(R.dimen.px601));
        DLImageLoader.getInstance().displayImage(dialog.getImageView(), couponDataBeanMsg.getData().getLayerPic());
        dialog.show();
    }

    /**
     * Reuses the dialog created in onViewCreated, with no cancel and a countdown of timeout
     * seconds. Button 1 cancels the assist resource, and buttons 2 and 3 both connect. A push-IDC
     * dialog that is still showing is dismissed after this one appears.
     */
    private void showConnectServiceByAssistDialog(DataBean.AutomaticQueueRes data, int timeout) {
        mConnectServiceByAssistSuccessDialog.setCancelable(false);
        mConnectServiceByAssistSuccessDialog.setContent(getString(R.string.connect_service_by_assist_success_tip));//连接服务
        mConnectServiceByAssistSuccessDialog.setCountdown(timeout);
        mConnectServiceByAssistSuccessDialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.service_start_game));
        mConnectServiceByAssistSuccessDialog.setShowCountdown(true);
        mConnectServiceByAssistSuccessDialog.setListener(which -> {
            switch (which) {
                case 1: // 取消
                    cancelQueueAssistResource(data.getCid());
                    break;
                case 3:
                case 2: // 连接服务
                    connectServiceByAssist(data);
                    break;
            }

        });
        mConnectServiceByAssistSuccessDialog.show();
        if (mPushByQueueDialog != null && mPushByQueueDialog.isShowing()) {
            mPushByQueueDialog.dismiss();
        }
    }

    /**
     * Requires uname, login_name and productcode to be non-empty. Otherwise it returns before
     * showing the prompt or sending anything.
     */
    private void connectServiceByAssist(DataBean.AutomaticQueueRes data) {
        // 进入服务
        if (data == null || TextUtils.isEmpty(data.getUname()) || TextUtils.isEmpty(data.getLogin_name())
                || TextUtils.isEmpty(data.getProductcode())) {
            return;
        }
        // game_list is parsed only to log the first mode's g_mark and startMode. A JSON parse
        // failure is caught and logged and does not stop the confirm request.
        if (!TextUtils.isEmpty(data.getGame_list())) {
            try {
                List<Connect.GameMode> gameMode = GsonHelper.getGson().fromJson(data.getGame_list(),
                        new TypeToken<List<Connect.GameMode>>() {
                        }.getType());
                if (gameMode != null && !gameMode.isEmpty()) {
                    int game_id = gameMode.get(0).getG_mark();
                    int startMode = gameMode.get(0).getStartMode();
                    GSLog.info("---1--> " + data.getGame_list());
                    GSLog.info("---1--> gameId = " + game_id);
                    GSLog.info("---1--> startMode = " + startMode);
                }
            } catch (Exception e) {
                GSLog.info("---2--> " + e.getMessage());
            }

        }
        showPromptDialog("");

        Disposable disposable = RxUtil2.subscribe(mBcApi.serverAssistConfirm(data.getIs_rent_account(),
                data.getProductcode(), data.getCid(), PartnerUtil.getPartnerParams()),
                new BaseRequestObserver<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    protected void handHttpExceptionResponse(ApiException2 responeThrowable) {
                        super.handHttpExceptionResponse(responeThrowable);
                        if (responeThrowable != null) {
                            responeThrowable.getCode();
                        }
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<ServerConnectionRes> response) {
                        hidePromptDialog();
                        // Product code and cid come from the push payload, not from the response.
                        // They must be set before connect, which builds its cid cache key from the
                        // product code.
                        if (response.getData().getServer_info() != null) {
                            response.getData().getServer_info().setProductCode(data.getProductcode());
                        }
                        // cid is parsed as a decimal int, so a non-numeric cid throws
                        // NumberFormatException. An empty cid leaves the response's own c_id
                        // unchanged.
                        if (StringUtils.isNotEmpty(data.getCid())) {
                            response.getData().setC_id(Integer.parseInt(data.getCid()));
                        }
                        response.getData().setMsg(response.getMsg());
                        connect(response);
                    }
                });
        // Added to the container so that onDestroy disposes it if it is still pending.
        mCompositeDisposable.add(disposable);
    }

    private void showPushIdcDialog(DataBean.PushIdcByQueue data) {
        if (data == null) {
            return;
        }
        // A new dialog is built for every push and stored in the field, replacing the reference to
        // any earlier one.
        mPushByQueueDialog = new HintDialog(mContext);
        mPushByQueueDialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        mPushByQueueDialog.setContent(data.getMsg());
        mPushByQueueDialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        // The buttons, including the IDC switch for button 2, are handled in PushIdcClickListener.
        mPushByQueueDialog.setListener(new PushIdcClickListener(this, data));
        // This action listener sends queued_guidance_tips with trigger_number 9. The button
        // listener sends 3 or 4.
        mPushByQueueDialog.setActionListener(new HintDialog.OnHintActionListener() {
            @Override
            public void onHintAction() {
                Map<String, Object> map = new HashMap<>(3);
                map.put("trigger_number", "9");
                map.put("", data.getCurrent_idc_name());
                map.put("", data.getIdc_name());
                ObtarenAgent.track(AppInfo.getContext(), "queued_guidance_tips", map);
            }
        });
        mPushByQueueDialog.setShowCountdown(true);
        mPushByQueueDialog.setCountdown(60);
        mPushByQueueDialog.show();
    }

    /**
     * 释放排到的资源
     */
    public void cancelServer(String resource_id, String loginName, String isRentAccount) {
        // Releases the reserved resource by resource_id only. The response body is ignored, and
        // errors go to BaseRequestObserver's default handling.
        Disposable disposable = RxUtil2.subscribe(mBcApi.releaseConnect(resource_id),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<Object> response) {

                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 预约成功，点击开始游戏操作
     */
    private void ensureConnect(DataBean.WaitSucc waitSuccBean) {
        // Routes by game_type. Type 2 stores the pushed keys, package name and play time in
        // SharedPrefs and launches GameThyyActivity directly, and type 1 does nothing. Any other
        // type confirms through ensureUse when is_free and is_use_time are both 0, and through
        // serverConfirm otherwise. For example, game_type 0, is_free 0 and is_use_time 1 goes to
        // ensureConnectUseTime.
        if (waitSuccBean.getGame_type() == 2) {
            SharedPrefs.putValue("GAME_TYPE", waitSuccBean.getGame_type());
            SharedPrefs.putValue("", waitSuccBean.getAccess_key_id());
            SharedPrefs.putValue("HM_ACCESS_KEY", waitSuccBean.getAccess_key());
            SharedPrefs.putValue("HM_PKG_NAME", waitSuccBean.getPkg_name());
            Intent intent = new Intent(this, GameThyyActivity.class);
            intent.putExtra("productcode", waitSuccBean.getProductcode());
            intent.putExtra("key_is_use_duration", waitSuccBean.getIs_use_time() + "");
            intent.putExtra("key_is_free", waitSuccBean.getIs_free() + "");
            intent.putExtra("KEY_PLAY_TIME", waitSuccBean.getPlay_time());
            SharedPrefs.putValue("PLAY_TIME", waitSuccBean.getPlay_time());
            startActivity(intent);

        } else if (waitSuccBean.getGame_type() != 1) {
            if (waitSuccBean.getIs_free() == 0 && waitSuccBean.getIs_use_time() == 0) {
                ensureConnect(waitSuccBean.getLogin_name(), waitSuccBean.getPcode(), waitSuccBean.getTime_slot_in(),
                        waitSuccBean.getProductcode(), waitSuccBean.getProduct_vip(), waitSuccBean.getResourceid(),
                        waitSuccBean.getIs_rent_account(), waitSuccBean.getGame_list());
            } else {
                ensureConnectUseTime(waitSuccBean);
            }
        }
    }

    /**
     * 预约成功，点击开始游戏操作, 计时占用
     */
    private void ensureConnectUseTime(DataBean.WaitSucc waitSuccBean) {
        Map<String, String> params = new HashMap<>(6);
        // time_slot_in is sent as "1" only when it equals 1. Any other value, 2 for example, is
        // sent as "0".
        params.put("time_slot_in", waitSuccBean.getTime_slot_in() == 1 ? "1" : "0");
        params.put("", waitSuccBean.getResourceid());
        params.put("product_code", waitSuccBean.getProductcode());
        params.put("", waitSuccBean.getCid() + "");
        params.put("is_rent_account", waitSuccBean.getIs_rent_account());
        params.put("is_free", waitSuccBean.getIs_free() + "");
        params.put("is_use_duration", waitSuccBean.getIs_use_time() + "");
        params.put("param_pub", PartnerUtil.getPartnerParams());
        showPromptDialog("");

        Disposable disposable = RxUtil2.subscribe(mBcApi.serverConfirm(params),
                new BaseRequestObserver<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    protected void handHttpExceptionResponse(ApiException2 responeThrowable) {
                        super.handHttpExceptionResponse(responeThrowable);
                        // The prompt is hidden on HTTP errors as well as on success, and the error
                        // message is toasted.
                        hidePromptDialog();
                        ToastUtil.getInstance().show(responeThrowable.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<ServerConnectionRes> response) {
                        response.getData().setMsg(response.getMsg());
                        if (response.getData().getServer_info() != null) {
                            response.getData().getServer_info().setProductCode(waitSuccBean.getProductcode());
                        }
                        // cid is taken from the pushed bean so that connect can cache it under the
                        // product code set just above.
                        response.getData().setC_id(waitSuccBean.getCid());
                        connect(response);
                        hidePromptDialog();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 服务器重启完成
     */
    protected void setBtnStatus(String cid, String c_type) {
    }

    /**
     * Hook-driven restart notice. It is reused, and setBtnStatus has already been called with the
     * meal's cid and c_type before it is shown.
     */
    private void showRestartFinishDialog(Connect.Meal msg) {
        if (mRestartFinshDialog == null) {
            mRestartFinshDialog = new HintDialog(this);
        }
        // While the dialog is open, further restart messages are dropped, and the listener keeps
        // the meal from the first one.
        if (mRestartFinshDialog.isShowing()) {
            return;
        }

        mRestartFinshDialog.setCancelable(false);
        mRestartFinshDialog.setButtonText(getString(R.string.cancel), getString(R.string.ok));
        mRestartFinshDialog.setContent(getString(R.string.restart_finish));
        mRestartFinshDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Only button 2 continues into ServiceInfoUtil.handleMeal. Other buttons trigger
                // nothing here.
                if (which == 2) {
                    ServiceInfoUtil.handleMeal(mContext, msg, true);
                }
            }
        });
        mRestartFinshDialog.show();
    }

    /**
     * Hook for subclasses. It is called on server_is_invalid, deduct_charge_fail, assist pushes
     * and a successful assist cancel.
     */
    protected void refreshServiceInfo() {

    }

    /**
     * Login info is cleared before the dialog is shown, so the login state is gone even if the
     * user never taps the button.
     */
    private void loginExpiration() {
        //清除登录状态
        LoginUtil.clearLoginInfo(mContext, true);
        MessageDialog.show(mContext, getContext().getResources().getString(R.string.login_remote), getContext().getString(R.string.go_to_login), new MessageDialog.OneBtnClickListener() {
            @Override
            public void oneBtnClicked() {
                QuickLoginActivity.start(mContext, 1);
                // Only a HomePageActivityNew context is finished after opening quick login. Other
                // screens stay open.
                if (mContext instanceof HomePageActivityNew) {
                    ((HomePageActivityNew) mContext).finish();
                }
            }
        });
    }

    /**
     * Hook for subclasses, shown for both the homeplay and benefits keys.
     */
    protected void showHomeDialog() {

    }

    /**
     * trigger_number is sent as a string under the timed_shutdown_tips event.
     */
    private void onLayTrack(int trigger_number) {
        Map<String, Object> map = new HashMap<>();
        map.put("trigger_number", String.valueOf(trigger_number));
        ObtarenAgent.track(AppInfo.getContext(), "timed_shutdown_tips", map);
    }

    /**
     * 因后台自助登出提示
     */
    private void showAutomaticQueueTimeout() {
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }
        // An open instance is dismissed and reconfigured, so the newest notice replaces whatever
        // the shared dialog was showing.
        if (mCancelNoticeDialog.isShowing()) {
            mCancelNoticeDialog.dismiss();
        }
        mCancelNoticeDialog.setCancelable(false);
        mCancelNoticeDialog.setTitle(getString(R.string.service_has_been_logged_out));
        mCancelNoticeDialog.setContent(getString(R.string.the_schedled_shutdown_has_arrived_and_the));
        mCancelNoticeDialog.setButtonText(getString(R.string.update_hang_up_time), getString(R.string.i_know));
        mCancelNoticeDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Button 1 opens the timed shutdown settings and sends trigger 13. Button 2 only
                // sends trigger 11.
                if (1 == which) {
                    TimedShutDownAcitivty.start(mContext);
                    onLayTrack(13);
                } else if (2 == which) {
                    onLayTrack(11);
                }
            }
        });
        mCancelNoticeDialog.show();
    }


    /**
     * 结束排队流程
     */
    protected void closeQueueDialog() {
        // showSocketMsgDialog calls this before replaying queue outcomes, and subclasses can also
        // call it.
        QueueManager.getInstance().finishQueueFlow();
    }

    /**
     * 取消排号提示
     */
    private void showCancelNoticeDlg(DataBean.AutomaticQueueRes res) {
        if (mCancelNoticeDialog == null) {
            mCancelNoticeDialog = new HintDialog(this);
        }
        mCancelNoticeDialog.setCancelable(false); // 禁止取消
        // Falls back to the default cancellation text when the pushed message is empty.
        mCancelNoticeDialog.setContent(!TextUtils.isEmpty(res.getMsg()) ? res.getMsg() : getString(R.string.msg_cancel_before_finve_minutes));
        mCancelNoticeDialog.setButtonText(getString(R.string.cancel), getString(R.string.immediate_access));
        mCancelNoticeDialog.setListener(new HintDialog.HintListener() {

            @Override
            public void onHintBtnClicked(int which) {
                // Only button 2 requests a new connection for the pushed product code.
                if (2 == which) {
                    doTipAutomaticLogout(res.getProductcode());
                }
            }
        });
        mCancelNoticeDialog.show();
    }

    private void doTipAutomaticLogout(String productCode) {
        showPromptDialog("");
        Disposable disposable = RxUtil2.subscribe(mBcApi.serverConnection(productCode, PartnerUtil.getPartnerParams()),
                new BaseRequestObserver<ApiResponse2<ServerConnectionRes>>() {
                    @Override
                    protected void handHttpExceptionResponse(ApiException2 responeThrowable) {
                        super.handHttpExceptionResponse(responeThrowable);
                        ToastUtil.getInstance().show(responeThrowable.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<ServerConnectionRes> response) {
                        hidePromptDialog();
                        // op_type 1 enters the game with the same fixed arguments that connect
                        // uses. Any other op_type only toasts the server message.
                        int opType = response.getData().getOp_type();
                        if (opType == 1) {
                            ConnectionHelper.Companion.enterGame(BaseAcitivity.this, response, true, true, mServiceUnconnect, false, "0", "0", "",false);
                        } else {
                            ToastUtil.getInstance().show(response.getMsg());
                        }
                    }

                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 取消辅助排到的资源
     */
    private void cancelQueueAssistResource(String cid) {
        // Sends only the ParamsBuilder defaults. On success it refreshes service info, and on
        // failure it only logs.
        Map<String, String> paramsMap = ParamsBuilder.create().build();
        RxUtil2.subscribe(ApiFactory.create(BaseApi.baseUrl, BaseApi.class).cancelQueueAssistResource(paramsMap), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NonNull ApiResponse2<Object> response) {
                // 取消成功
                refreshServiceInfo();// 刷新一下服务信息
                LogUtils2.log("cancel queue assist resource success");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils2.log("cancel queue assist resource failed");
            }
        });
    }

    private void showNoRentNumberDlg(String loginName, String pcode, int timeSlotIn,
                                     String productCode, String productVip, String resourceId,
                                     String gameList, String msg, int countdown) {
        if (mNoRentNumberDialog == null) {
            mNoRentNumberDialog = new HintDialog(this);
        }
        // A second call while the dialog is open is ignored, and the first payload is kept.
        if (mNoRentNumberDialog.isShowing()) {
            return;
        }
        mNoRentNumberDialog.setCancelable(false); // 禁止取消
        mNoRentNumberDialog.setContent(msg);
        // A countdown above 0 shows a timer. The status 123 path in ensureConnect passes -1 to
        // show the dialog without one.
        if (countdown > 0) {
            mNoRentNumberDialog.setShowCountdown(true);
            mNoRentNumberDialog.setCountdown(countdown);
        } else {
            mNoRentNumberDialog.setShowCountdown(false);
        }
        mNoRentNumberDialog.setButtonText(getString(R.string.cancel), getString(R.string.continue_use));
        mNoRentNumberDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                switch (which) {
                    case 2:
                        // Continuing stops the stub's countdown first, then retries ensureUse with
                        // is_rent_account "0" and stores false under key_rental_number plus the
                        // product code, for example key_rental_numberABC. Button 1 releases the
                        // resource and stores true under the same key. Button 3 shows the timeout
                        // dialog.
                        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                            ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).cancelCountDown();
                        }

                        showPromptDialog("");
                        BaseAcitivity.this.ensureConnect(loginName, pcode, timeSlotIn, productCode,
                                productVip, resourceId, "0", gameList);
                        SharedPrefs.putValue("key_rental_number" + productCode, false);
                        break;
                    case 3:
                        showTimeOutDialg(productCode);
                        break;
                    case 1:
                        cancelServer(resourceId, loginName, "0");
                        SharedPrefs.putValue("key_rental_number" + productCode, true);
                        break;
                }
            }
        });
        mNoRentNumberDialog.show();
    }


    /**
     * 补钻失败提示
     */
    private void showDeductChargeFail(String content, boolean hasShown) {
        showOneBtnDialog(true, getString(R.string.service_has_been_logged_out), getString(R.string.insufficient_balance_service_has_been_cancelled));
    }

    /**
     * Replays, on resume, the message the stub flagged as received in the background, using the
     * beans and countdown value the stub kept. It returns early when there is no stub or no
     * flagged message.
     */
    private void showSocketMsgDialog() {
        CloudPcWebsocketHandleStub stub = (CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub();
        if (stub == null) {
            return;
        }
        if (!stub.getRecMsgInBackground()) {
            return;
        }

        // The flag is cleared before the type is read, so each recorded message is replayed at
        // most once, even when its type turns out to be empty.
        stub.setRecMsgInBackground(false);
        String recMsgType = stub.getRecMsgTypeInBackground();
        if (TextUtils.isEmpty(recMsgType)) {
            return;
        }
        String[] replaceMsg = {"push_single_queueing",
                "server_ready_for_use_time",
                "server_ready_for_use_time_cloud_game",
                "server_is_ready2",
                "server_ready_for_use_time_assist",
                "rent_account",
                "server_is_invalid"};
        List<String> list = Arrays.asList(replaceMsg);
        // For these queue outcomes, the queue flow is ended before the matching dialog is
        // replayed.
        if (list.contains(recMsgType)) {
            closeQueueDialog();
        }
        if (("push_single_queueing".equals(recMsgType) && stub.getWaitSucBean() != null) ||
                ("server_ready_for_use_time".equals(recMsgType) && stub.getUseTimeWaitSuccBean() != null) ||
                ("server_ready_for_use_time_cloud_game".equals(recMsgType) && stub.getUseTimeWaitSuccBean() != null)) {
            // 排队成功，弹出确认框
            DataBean.WaitSucc bean = null;

            if ("push_single_queueing".equals(recMsgType) && stub.getWaitSucBean() != null) {
                bean = stub.getWaitSucBean();
            }
            if (("server_ready_for_use_time".equals(recMsgType) && stub.getUseTimeWaitSuccBean() != null)
                    || ("server_ready_for_use_time_cloud_game".equals(recMsgType) && stub.getUseTimeWaitSuccBean() != null)) {
                bean = stub.getUseTimeWaitSuccBean();
            }

            if (bean != null) {
                // When the stub's notify flag is set, the wait-success dialog reopens with the
                // stub's countdown value. Otherwise the timeout dialog for the bean's product is
                // shown.
                if (stub.getWaitSucNotifyFlag()) {
                    showWaitSuccessDialog(bean, stub.getCountDownValue());
                } else {
                    showTimeOutDialg(bean.getProductcode());
                }
            }
        } else if ("push_single_restart_finish".equals(recMsgType) && stub.getRestartFinishMeal() != null) {
            // 服务器重启完成的消息推送
            showRestartFinishDialog(stub.getRestartFinishMeal());
        } else if (("server_is_ready2".equals(recMsgType) && stub.getAutomaticQueueSuccess() != null)
                || ("server_ready_for_use_time_assist".equals(recMsgType) && stub.getUseTimeAutomaticQueueSuccess() != null)) {
            DataBean.AutomaticQueueRes bean = null;
            if ("server_is_ready2".equals(recMsgType) && stub.getAutomaticQueueSuccess() != null) {
                bean = stub.getAutomaticQueueSuccess();
            }

            if ("server_ready_for_use_time_assist".equals(recMsgType) && stub.getUseTimeAutomaticQueueSuccess() != null) {
                bean = stub.getUseTimeAutomaticQueueSuccess();
            }

            if (bean != null) {
                // Assist results are replayed only while the notify flag is set, with no timeout
                // fallback.
                if (stub.getWaitSucNotifyFlag()) {
                    showConnectServiceByAssistDialog(bean, stub.getCountDownValue());
                }
            }

        } else if ("rent_account".equals(recMsgType)) {
            DataBean.AutomaticQueueRes data = stub.getAutomaticQueueNoRentNum();
            if (data != null) {
                if (stub.getWaitSucNotifyFlag()) {
                    showNoRentNumberDlg(data.getLogin_name(), data.getPcode(), data.getTime_slot_in(),
                            data.getProductcode(), data.getProduct_vip() + "", data.getResourceid(),
                            data.getGame_list(), data.getTxt(), stub.getCountDownValue());
                } else {
                    showTimeOutDialg(data.getProductcode());
                }
            }


        } else if ("server_is_invalid".equals(recMsgType) &&
                stub.getAutomaticQueueTimeout() != null) {
            // server_is_invalid is in the list above, so the queue flow has already been ended
            // before this notice.
            closeConnectServiceByAssistSuccessDialog();
            showAutomaticQueueTimeout();
        } else if ("push_single_cancellation_notice".equals(recMsgType)) {
            showCancelNoticeDlg(stub.getCancelNoticeData());
        } else if ("push_idc_by_queue".equals(recMsgType)) {
            // The queue floating dialog is hidden before the push-IDC dialog is rebuilt from the
            // stub's stored data.
            QueueManager.getInstance().hideDialog();
            showPushIdcDialog(stub.getPushIdcByQueueData());
        } else if ("invalid".equals(recMsgType)) {
            loginExpiration();
        } else if ("time-will-over".equals(recMsgType)) {
            EndOfTimeWsRes endOfTimeWsRes = stub.getEndOfTimeWsRes();
        }
    }

    private void closeConnectServiceByAssistSuccessDialog() {
        // Safe to call before the dialog exists. It dismisses the dialog only when it is showing.
        if (mConnectServiceByAssistSuccessDialog != null) {
            if (mConnectServiceByAssistSuccessDialog.isShowing()) {
                mConnectServiceByAssistSuccessDialog.dismiss();
            }
        }
    }


    private void showWaitSuccessDialog(DataBean.WaitSucc bean, int countDownTime) {
        if (mWaitSuccessDialog == null) {
            mWaitSuccessDialog = new HintDialog(this);
        }
        // An open dialog or a pending mPushByQueueConnect skips this call, and either case clears
        // the flag. For example, after PushIdcConnectCallback sets it, the next wait-success push
        // is dropped and later ones show normally.
        if (mWaitSuccessDialog.isShowing() || mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }

        mWaitSuccessDialog.setCancelable(false); // 禁止取消
        // Text priority: with a non-empty txt, time_slot_in 1 uses time_slot_txt and any other
        // value uses txt. With an empty txt, the stored Wait_ProductName, or the service string,
        // is formatted into waiting_have_resource.
        if (!TextUtils.isEmpty(bean.getTxt())) {
            if(bean.getTime_slot_in() == 1) {
                mWaitSuccessDialog.setContent(bean.getTime_slot_txt());
            }else{
                mWaitSuccessDialog.setContent(bean.getTxt());
            }
        } else {
            String productName = SharedPrefs.getValue(this, "Wait_ProductName", getString(R.string.service));
            mWaitSuccessDialog.setContent(String.format(getString(R.string.waiting_have_resource), productName));
        }
        mWaitSuccessDialog.setShowCountdown(true);
        mWaitSuccessDialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.service_start_game));
        mWaitSuccessDialog.setCountdown(countDownTime);
        mWaitSuccessDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                DataBean.WaitSucc data = bean;
                if (data == null) {
                    return;
                }

                switch (which) {
                    // Button 2 stops the stub's countdown before confirming. Button 3 shows the
                    // timeout dialog. Button 1 releases the reserved resource.
                    case 2:
                        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
                            ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).cancelCountDown();
                        }
                        ensureConnect(data);
                        break;
                    case 3:
                        showTimeOutDialg(data.getProductcode());
                        break;
                    case 1:
                        BaseAcitivity.this.cancelServer(data.getResourceid(), data.getLogin_name(), data.getIs_rent_account());
                        break;

                }
            }
        });
        mWaitSuccessDialog.show();
    }

    private void showTimeOutDialg(String productCode) {
        // Consumes the same flag as showWaitSuccessDialog, so after an IDC-switch connect only one
        // of the two prompts is skipped.
        if (mPushByQueueConnect) {
            mPushByQueueConnect = false;
            return;
        }
        // A new dialog is built each time. Button 2 opens the service info page for the product
        // code.
        HintDialog dialog = new HintDialog(this);
        dialog.setContent(getString(R.string.wait_user_notClick_timeout));
        dialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (2 == which) {
                    ServiceInfoActivityNew.start(BaseAcitivity.this, productCode);
                }
            }
        });
        dialog.show();
    }

    /**
     * 处理服务器连接信息的响应结果并连接服务
     */
    private void connect(ApiResponse2<ServerConnectionRes> response) {
        // A null response toasts server_err. Missing data or server_info shows the server message,
        // or the logged-out text when that is empty, and stops before entering the game.
        if (response == null) {
            showToast(getString(R.string.server_err));
            return;
        }
        if (response.getData() == null
                || response.getData().getServer_info() == null) {
            if (!TextUtils.isEmpty(response.getMsg())) {
                showOneBtnDialog(true, getString(R.string.tip), response.getMsg());
            } else {
                showOneBtnDialog(true, getString(R.string.tip), getString(R.string.service_has_been_logged_out));
            }
            return;
        }
        ServerConnectionRes data = response.getData();

        // The real IP is cached whenever the server sends one, independent of cid.
        if (data.getServer_info() != null && !TextUtils.isEmpty(data.getServer_info().getRealip())) {
            AppCache.putCache("key_sampling_service_ip", data.getServer_info().getRealip());
        }
        // cid is cached per product only when a real IP is present. For example, product code P1
        // with cid 42 stores "42" under key_connect_cidP1, which is why callers set the product
        // code first.
        if (data.getC_id() != null && !TextUtils.isEmpty(data.getC_id() + "") && data.getServer_info() != null && !TextUtils.isEmpty(data.getServer_info().getRealip())) {
            AppCache.putCache("key_connect_cid" + data.getServer_info().getProductCode(), data.getC_id() + "");
        }

        ConnectionHelper.Companion.enterGame(this, response, true, true, mServiceUnconnect, false, "0", "0", "",false);
    }

    /**
     * 网络变化监听
     */
    @Override
    public void onNetChangeListener(int netType) {
        // Ignored while offline. When the network is back and getShowState() returns 4, the
        // initial request runs again.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            return;
        }

        if (getShowState() == 4) {
            initRequest();
        }
    }

    /**
     * 服务情况回掉
     */
    @Override
    public void refresh(int status, HashMap<String, Object> msgs) {
        // Only status 2 is passed to doReceiveMsg. Other statuses are ignored here.
        if (status == 2) {
            doReceiveMsg(msgs);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Skipped while finishing. It closes the dialog from showLoadingDialog, not the one from
        // showPromptDialog.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void hidePromptDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    public void showPromptDialog(String text) {
        // Creates the LoadingDialog once and only sets its message here. hidePromptDialog later
        // dismisses it when it is showing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(this);
        }
        mLoadingDlg.setMessage(text);
    }

    @Override
    public void showToast(String msg) {
        // Empty or null messages are dropped, so server responses without a message show no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastHelper.getInstance().show(this, msg);
    }

    @Override
    protected void onDestroy() {
        SocialBridge.getInstance().removeEnvelopePushView(mContext);
        // The presenter is detached before super.onDestroy. The CompositeDisposable is disposed
        // last, which stops pending Rx requests from delivering to this destroyed screen.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
        ActivityCallbackManager.getInstance().unregister(this);
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        // Unbound only when a subclass has set a connection.
        if (mConn != null) {
            unbindService(mConn);
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // AppStarterActivity never registers in onResume, so it has nothing to remove here.
        if (this instanceof AppStarterActivity) {
            return;
        }

        // Removing the observer under TAG stops push delivery to this screen until onResume adds
        // it again.
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().removeObserver(TAG);
        }

        ReceiverManager.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this instanceof AppStarterActivity) {
            return;
        }


        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            // Registers with key TAG and -1, then asks the stub to check its connection each time
            // the screen resumes.
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().addObserver(TAG, this, -1);

            ((CloudPcWebsocketHandleStub) WebSocketClientWrapper.getInstance().getWebSocketHandleStub()).checkConnectAlive();
        }
        // The receivers and observer are registered before background messages are replayed and
        // the queue is resumed.
        ReceiverManager.getInstance().register(this);
        //展示后台收到的消息弹窗
        showSocketMsgDialog();

        QueueManager.getInstance().resumeIfNeeded();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending toasts are cancelled when the screen stops, so they do not show over the next
        // screen.
        ToastHelper.getInstance().cancel();
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public DLTitleBar getmTitleBar() {
        return mTitleBar;
    }


    /**
     * 预约成功，点击开始游戏操作
     */
    private void ensureConnect(String loginName, String pcode, int timeSlotIn,
                               String productCode, String productVip, String resourceId,
                               String isRentId, String gameList) {
        // Confirms a reserved resource through ensureUse with a signed parameter map, and retries
        // the same call on network failure.
        Map<String, String> params = new HashMap<>();
        // Visitors send their game login name, tourists 1 and product_vip 1 with no time_slot_in.
        // Registered users send the stored UserPhoneNum, tourists 0, the given product_vip and
        // time_slot_in.
        if (UserUtils.getUserType().equals("visitor")) {
            params.put("uname", loginName);/** 游戏用户名 */
            params.put("tourists", "1");
            params.put("product_vip", "1");
            params.put("pcode", pcode);
        } else {
            params.put("uname", SharedPrefs.getValue(this, "UserPhoneNum", ""));/** 平台用户名*/
            params.put("tourists", "0");
            params.put("product_vip", productVip);
            params.put("pcode", pcode);
            params.put("time_slot_in", "" + timeSlotIn);
        }
        // The Boolean is null-checked before unboxing, and has_coupons is added only when the flag
        // is true.
        if (AppSettings.INSTANCE.getFlag() != null && AppSettings.INSTANCE.getFlag()) {
            params.put("has_coupons", String.valueOf(1));//是否有未使用优惠券 0否1是
        }

        params.put("productcode", productCode);
        params.put("resourceid", resourceId); /** 资源Id */
        params.put("login_name", loginName);
        params.put("netType", ConnectivityHelper.getNetworkType() + "");
        params.put("param_pub", PartnerUtil.getPartnerParams());
        params.put("is_rent_account", isRentId);/**是否是租号资源*/
        // auth must be computed after every other parameter has been put, because it signs the map
        // as built so far. Anything added after this line would not be covered by the signature.
        params.put("auth", AuthUtil.createAuth(ParamSigner.buildSignString(params)));
        ApiFactory.getInstance().ensureUse(params).enqueue(new Callback<ApiResponse<Connect.Meal>>() {
            @Override
            public void onResponse(Call<ApiResponse<Connect.Meal>> call, Response<ApiResponse<Connect.Meal>> response) {
                hidePromptDialog();
                // Any HTTP response resets the failure counter. Non-2xx responses and empty bodies
                // then return silently, with the prompt already hidden.
                mGetServerInfoErrorCount = 0;
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                ApiResponse<Connect.Meal> apiRes = response.body();
                if (apiRes.isSuccess() && apiRes.getData() != null) {
                    // The game list from the push replaces the one in the returned meal before
                    // handleMeal receives it.
                    apiRes.getData().setGame_list(gameList);
                    ServiceInfoUtil.handleMeal(BaseAcitivity.this, apiRes.getData(), true);
                } else {
                    // Status 120 opens the teenage-mode dialog, 121 a one-button dialog, and 123
                    // reopens the no-rent dialog without a countdown. Any other status toasts the
                    // message.
                    if (apiRes.getStatus() == 120) {
                        showCloseTeenageDlg(apiRes.getMsg());
                    } else if (apiRes.getStatus() == 121) {
                        showOneBtnDialog(false, "", apiRes.getMsg(), getString(R.string.i_know));
                    } else if (apiRes.getStatus() == 123) { // 租号分钟用完
                        showNoRentNumberDlg(loginName, pcode, timeSlotIn, productCode, productVip, resourceId, gameList,
                                apiRes.getMsg(), -1);
                    } else {
                        showToast(apiRes.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Connect.Meal>> call, Throwable t) {
                // Each failure retries until the counter exceeds 2: the first failure makes it 1
                // and retries, the second makes it 2 and retries, and the third makes it 3 and
                // gives up. That allows three attempts before server_err is shown, with the prompt
                // left up during retries.
                mGetServerInfoErrorCount++;
                if (mGetServerInfoErrorCount > GET_SERVER_INFO_ERROR_COUNT) {
                    hidePromptDialog();
                    showOneBtnDialog(false, "", getString(R.string.server_err));
                } else {
                    BaseAcitivity.this.ensureConnect(loginName, pcode, timeSlotIn,
                            productCode, productVip, resourceId, isRentId, gameList);
                }
            }
        });
    }


    @Override
    public void preRefresh(int type) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void hideloading() {
        toggleShowLoading(false, null);
    }

    @Override
    public void showLoadingDialog(String text) {
        if (isFinishing()) {
            return;
        }

        // isDestroyed is only checked on versions above JELLY_BEAN_MR1. On older versions only the
        // finishing check applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        if (null == mLoadingDialog) {
            mLoadingDialog = new PromptDialog(this, 5);
        }

        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentText(TextUtils.isEmpty(text) ? "" : text);
        // The type is reset to 5 on every call, because the same instance is reused and exposed
        // through getLoadingDialog.
        mLoadingDialog.changePromptType(5);
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void startSettingsFloatingPermission() {
        // Opens the system overlay permission screen for this package. The result comes back
        // through onActivityResult with REQUEST_CODE_OVERLAY.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_CODE_OVERLAY);
    }

}
