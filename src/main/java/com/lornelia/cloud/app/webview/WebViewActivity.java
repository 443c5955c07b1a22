/*
 * Shows a web page inside a native screen and answers the page's calls for sharing, payment,
 * withdrawal, invite panels and jumps to native screens. initViews picks one of two web delegates
 * from the cached login info and attaches it to the frame layout. initIntentData then reads the
 * extras, may rewrite the address with channel, device and token parameters, wires the title bar
 * and loads the page. The page-facing methods share a few fields with the activity callbacks: url,
 * payPending (onResume reloads when it is set), inviteShareOpen with the cached invite text (kept
 * in step with the soft keyboard), and needReturnGame with returnProductCode (used once by
 * connectPendingService). Every static open helper ends in one of the two
 * openWebViewWithShareAndCode overloads, which build the intent.
 */
package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ANSAutoPageTracker;
import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.ActivityCallbackManager;
import com.dalong.matisse.util.DateUtils;
import com.dalong.matisse.util.LogUtil;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.deviceid.DeviceIdHelper;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.model.SkipEvent;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.ui.common.util.statusbar.StatusBarHelper;
import com.lornelia.cloud.util.ActivityRouter;
import com.lornelia.cloud.util.AndroidBug5497Workaround2;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.InviteShareManager;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.InviteCloseDialog;
import com.lornelia.cloud.wiget.dialog.ShareDialog;
import com.lornelia.cloud.wiget.dialog.ShareGameThemeDialog;
import com.lornelia.cloud.wiget.dialog.TipDialog;
import com.lornelia.cloud.wiget.dialog.UnicomKingCardDialog;
import com.lornelia.cloud.wiget.popup.ExchangeMenuDialog;
import com.lornelia.cloud.wiget.popup.PayDialog;
import com.lornelia.cloud.wiget.popup.WxHelper;
import com.lornelia.cloud.wxapi.WxLoginHelper;
import com.lornelia.dlbaselib.callback.PermissionCallback;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.SoftKeyBoardListener;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the download listener (onDownloadStart hands the link to another app) and as the
 * page tracker that reports the screen title.
 */
public class WebViewActivity extends BaseAcitivity implements DownloadListener, ANSAutoPageTracker {

    /**
     * Extra keys that only the eleven-argument openWebViewWithShareAndCode writes.
     */
    private static final String CE_EVENT_POSITION_KEY = "ce_event_position";
    private static final String TRIGGER_NUMBER_KEY = "trigger_number";
    private static final String TITLE_KEY = "title";

    static class WebViewConstants {
        public static final int MODE_FIRST = 0;
        public static final int MODE_SECOND = 1;
    }

    /**
     * Receives the result of one share action. shareType is sent to the server as "type". It is
     * empty for most share paths and is the page's shareId for newShare.
     */
    class ShareResultListener implements UMShareListener {

        private String shareType;

        ShareResultListener(String shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            // Comparing ordinals is the same as comparing the enum constants. Each of the four
            // platforms maps to its own award code, and trackShareAward records it only on the
            // activity share page.
            if (shareMedia.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                trackShareAward("1");
            } else if (shareMedia.ordinal() == SHARE_MEDIA.QZONE.ordinal()) {
                trackShareAward("2");
            } else if (shareMedia.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                trackShareAward("3");
            } else if (shareMedia.ordinal() == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                trackShareAward("4");
            }//分享回调事件

            // The share report goes out after every successful share, whatever the page.
            Map<String, String> params = new HashMap<>();
            params.put("type", shareType);
            params.put("uname", SharedPrefs.getValue(getContext(), "UserPhoneNum", ""));
            params.put("", SharedPrefs.getValue(getContext(), "", ""));
            // auth is signed over the entries already in the map, so it has to be the last put. A
            // key added after it would not be covered by the signature.
            params.put("auth", AuthUtil.createAuth(ParamSigner.buildSignString(params)));

            // Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
            // shown.
            ApiFactory.getApiService().pageShare(params).enqueue(new Callback<SimpleResult>() {
                @Override
                public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                }

                @Override
                public void onFailure(Call<SimpleResult> call, Throwable t) {

                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {

        }
    }

    /**
     * Public extra keys that callers and the open helpers use to fill the launch intent.
     */
    public static final String TITLE_EXTRA = "webViewActTitle";
    public static final String ENCODER_EXTRA = "webViewEncoder";
    public static final String URL_EXTRA = "webViewActUrl";
    public static final String NEED_RETURN_GAME_EXTRA = "need_return_game";
    public static final String RETURN_PRODUCT_CODE_EXTRA = "return_product_code";
    public static final String IS_SHARE_EXTRA = "isShare";
    /**
     * Private extra keys for the share button's icon, title and description. They are read only
     * when the right title-bar button shows the share text.
     */
    private static final String SHARE_TITLE_KEY = "share_title";
    private static final String SHARE_ICON_KEY = "share_icon";
    private static final String SHARE_DESC_KEY = "share_desc";
    /**
     * When true, the status bar is made translucent and the title bar is padded under it.
     */
    private static final String FIT_SYSTEM_WINDOW_KEY = "fitSystemWindow";
    /**
     * Used as a shared-preferences key in payCharge, not as an intent extra.
     */
    public static final String EXTRA_JSON = "extra_json";
    public static final int PAY_TYPE_A = 1;
    public static final int PAY_TYPE_B = 2;

    @BindView(R.id.fl_webview)
    FrameLayout mFlWebView;

    @BindView(R.id.webViewAct_errView)
    View mErrView;

    @BindView(R.id.webViewAct_progressBar)
    ProgressBar mProgressBar;

    /**
     * The entry address. It may be URL-decoded and extended with query parameters in
     * initIntentData, and it is later used for reloads and passed to the share dialogs.
     * webBridge.getUrl() gives the current page instead.
     */
    private String url;
    private String title;
    private String encoder;
    private boolean needReturnGame;
    private String returnProductCode;


    /**
     * Created in initViews. Every callback and page method below assumes initViews has run first.
     */
    private WebViewDelegate webBridge;

    // set once the share-success dialog has been answered
    boolean inviteDialogShown;

    /**
     * Set after a payment is started from charge dialogs or newcharge. Nothing in this class sets
     * it back, so every later onResume reloads the page.
     */
    private boolean payPending = false;
    /**
     * Created on the first charge call and reused for later ones.
     */
    private PayDialog payDialog;
    /**
     * Gates every share entry point. Nothing in this class sets it to false.
     */
    private boolean shareEnabled = true;
    /**
     * Tracks whether the invite panel is showing, so the keyboard listener and the open and close
     * calls toggle it consistently.
     */
    private boolean inviteShareOpen;
    /**
     * Text last passed to openInviteShare, kept so the panel can be rebuilt when the keyboard
     * hides.
     */
    private String inviteTitle;
    private String inviteDesc;
    private String inviteImage;
    /**
     * Created on the first wxPutforward call and reused afterwards.
     */
    private WxHelper wxHelper;
    /**
     * Set by shareSource(). A value above zero selects the ShareDialog constructor that takes a
     * source. It is never reset, so later shares from this screen keep it.
     */
    private int shareSource = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The login info's browser flag chooses the delegate built by WebViewDelegateFactory; a
        // missing login or a false flag falls back to BasicWebViewDelegate.
        CheckLoginBean loginBean = NetCacheUtils.INSTANCE.getLoginInfo();
        if (loginBean != null && NumberUtils.isTrue(loginBean.getBrowser())) {
            webBridge = WebViewDelegateFactory.create(this, mProgressBar);
        } else {
            webBridge = BasicWebViewDelegate.create(this, mProgressBar);
        }

        // The delegate is attached and initialised before initIntentData, because that method ends
        // by loading the address through it.
        ActivityRouter.handleIntent(getIntent(), "");
        webBridge.attachTo(mFlWebView);
        webBridge.init();
        initIntentData();
        setupKeyboardListener();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AndroidBug5497Workaround2(this);
    }

    /**
     * @param shareType 分享类型
     */
    private void trackShareAward(String shareType) {
        // The exact address comparison means share awards are recorded only on the activity share
        // page. Other pages share without this event.
        if (!AppConstants.activityShareUrl.equals(url)) {
            return;
        }
        Map<String, Object> property = new HashMap<>(1);
        property.put("tab_mine_share_type", shareType);//分享类型
        ObtarenAgent.track(this, "tab_mine_shar_with_award", property);
    }


    /** Whether the address is on the sites whose pages take the partner's token. */
    private static boolean isSitePage(String url) {
        // Only the host is compared, so the scheme, port and path do not matter. An address
        // without a host, such as a relative path, gives a null host and returns false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(BaseApi.BASE_ADDRESS_YUN).getHost())
                || host.equals(Uri.parse(BaseApi.BASE_REACHARE_ADDRESS).getHost()));
    }

    private void initIntentData() {
        // Extras are read on every initViews call. A missing title is replaced below, and a
        // missing url skips the rewrite and the load.
        title = getIntent().getStringExtra(TITLE_EXTRA);
        encoder = getIntent().getStringExtra(ENCODER_EXTRA);
        url = getIntent().getStringExtra(URL_EXTRA);
        needReturnGame = getIntent().getBooleanExtra(NEED_RETURN_GAME_EXTRA, false);
        returnProductCode = getIntent().getStringExtra(RETURN_PRODUCT_CODE_EXTRA);

        // Applied here instead of in initTitleBar because the flag comes from the intent.
        if (getIntent().getBooleanExtra(FIT_SYSTEM_WINDOW_KEY, false)) {
            StatusBarHelper.setTranslucent(getWindow());
            ViewUtils2.setStatusBarPadding(true, getmTitleBar());
        }

        if (TextUtils.equals("url", encoder) && !TextUtils.isEmpty(url)) {
            url = URLDecoder.decode(url);
        }

        // The limited build never shows the share button, whatever the caller asked.
        boolean isShare = getIntent().getBooleanExtra(IS_SHARE_EXTRA, false);
        if (isShare) {
            if (ApkInstallUtil.isLimitedVersion()) {
                isShare = false;
            }
        }

        // The right button starts hidden. Its text alone decides what a tap does in cases 3 and 6,
        // so when both the exchange and share conditions hold, the share text set later wins.
        TextView rightTextView = getmTitleBar().getmTvRight();
        rightTextView.setVisibility(View.GONE);

        if (AppConstants.exchangeUrl.equals(url)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getString(R.string.exchange_management));
        }

        if (!TextUtils.isEmpty(url) && isSitePage(url) && (url.contains("activity.php") || url.contains("alipay.php") || url.contains("member.php?mod=gradeCreditsIndex") || url.contains("rechargeRestruction"))) {

            PartnerData partnerData = PartnerUtil.getPartnerData(this);
            if (partnerData != null) {
                // The token is created from the partner app key joined with the partner id, so it
                // changes whenever either value changes.
                String token = AuthUtil.createAuth(partnerData.getAppKey()
                        + "" + partnerData.getPartnalId());

                try {
                    // Chooses '?' or '&' by whether the address already has a query.
                    if (!url.contains("?")) {
                        url += "?channelcode=" + partnerData.getChannelId()
                                + "&versioncode=106";
                    } else {
                        url += "&channelcode=" + partnerData.getChannelId()
                                + "&versioncode=106";
                    }

                    url += "&udid=" + IdentityManager.getDeviceId(getContext()) +
                            "&oaid=" + DeviceIdHelper.getInstance().getOaid() +
                            "&token=" + URLEncoder.encode(token, "UTF-8") +
                            "" +
                            AppSettings.INSTANCE.getUrlParams();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty or missing title falls back to the app name, which is also what the page
        // tracker reports.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        // Final copies captured by the title-bar listener. They serve as the share title fallback
        // and the share link.
        final String realTitle = title;
        final String realUrl = url;

        // The share button needs the share extra, a non-limited build and shareEnabled.
        if (isShare && shareEnabled) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getString(R.string.share));
        }

        getmTitleBar().setCloseBtnShow(true);

        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View v, int what,
                                          String title) {
                // Codes 1 and 2 take the back path, 3 and 6 the right-button path, and 8 the close
                // path. All other codes are ignored.
                switch (what) {
                    case 1:
                    case 2:

                        // When there is no page history and a game return is pending, back
                        // reconnects the service and leaves this screen open, instead of
                        // finishing.
                        if (!webBridge.canGoBack() && needReturnGame && !TextUtils.isEmpty(returnProductCode)) {
                            connectPendingService();
                        } else {
                            // Order matters: the Unicom fill page asks for confirmation first, and
                            // the recharge result page closes even when it has history. Any other
                            // page steps back through history before finishing.
                            if (isUnicomFillPage()) {
                                showExitConfirmDialog(1);
                            } else if (isRechargePage()) {
                                finish();
                            } else if (webBridge.canGoBack()) {
                                webBridge.goBack();
                            } else {
                                finish();
                            }
                        }

                        break;
                    case 3:
                    case 6:

                        // The action is chosen by comparing the visible text with localized
                        // strings, so the texts set in initIntentData must stay the same
                        // resources.
                        if (rightTextView != null && rightTextView.getText() != null) {
                            String shareButtonText = rightTextView.getText().toString();

                            if (!TextUtils.isEmpty(shareButtonText)) {

                                if (getString(R.string.exchange_management).equals(shareButtonText)) {
                                    new ExchangeMenuDialog(WebViewActivity.this, new ExchangeMenuDialog.ExchangeMenuListener() {
                                        @Override
                                        public void onRedemptionRecordClicked() {
                                            openWebViewByType(WebViewActivity.this, getString(R.string.redemption_record), AppConstants.exchangeLogsUrl);
                                        }

                                        @Override
                                        public void onExchangeManagementClicked() {
                                            openWebViewByType(WebViewActivity.this, getString(R.string.exchange_management), AppConstants.exchangeGiftUrl);
                                        }
                                    }).show(rightTextView);
                                } else if (getString(R.string.share).equals(shareButtonText)) {
                                    Intent webViewIntent = WebViewActivity.this.getIntent();
                                    // The share title falls back to the page title and the
                                    // description to the app name. The icon extra may be null.
                                    String shareTitle = StringUtils.isEmpty(webViewIntent.getStringExtra(SHARE_TITLE_KEY)) ? realTitle : webViewIntent.getStringExtra(SHARE_TITLE_KEY);
                                    String shareDesc = StringUtils.isEmpty(webViewIntent.getStringExtra(SHARE_DESC_KEY)) ? getString(R.string.app_name) : webViewIntent.getStringExtra(SHARE_DESC_KEY);
                                    checkStoragePermissionAndShare(webViewIntent.getStringExtra(SHARE_ICON_KEY), shareTitle, shareDesc, realUrl, new ShareResultListener(""));
                                }
                            }
                        }

                        break;
                    case 8: {
                        // Close asks for confirmation on the fill page. Otherwise a pending game
                        // return takes priority and keeps the screen open; only when none is
                        // pending does the keyboard hide and the screen finish.
                        if (isUnicomFillPage()) {
                            showExitConfirmDialog(2);
                        } else if (!connectPendingService()) {
                            hideKeyBoard();
                            finish();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        AppLogger.log("", "TITLE = " + title);
        getmTitleBar().setTitle(title);


        // setOriginalUrl records the final, possibly rewritten, address that was loaded.
        if (!TextUtils.isEmpty(url)) {
            webBridge.loadUrl(url);
            webBridge.setOriginalUrl(url);
        }
    }

    /**
     * The response is ignored; any failure is left to BaseRequestObserver's default handling.
     */
    final void doShareTask2() {
        RxUtil2.subscribe(ApiManager.INSTANCE.getBusinessCenterApi().doShareTask(),
                new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NonNull ApiResponse2<Object> response2) {
            }
        });
    }

    /**
     * The listener ignores both buttons, so the dialog only tells the user the withdrawal
     * succeeded.
     */
    private void showWithdrawSuccessDialog() {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        hintDialog.setButtonTextColor(ResourceUtils.getColor(R.color.cl_3781FF));
        hintDialog.setContent(ResourceUtils.getString(R.string.withdrawal_tip_a));
        hintDialog.setButtonTextColor(ResourceUtils.getColor(R.color.cl_3781FF));
        hintDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int clickType) {
            }
        });

        hintDialog.show();
    }

    /**
     * grade is carried through to withdrawCoins. Click type 2 starts the withdrawal; type 1 only
     * asks the page to refresh through its cashRefresh function.
     */
    private void showBindWeChatDialog(String grade) {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.withdrawal));
        hintDialog.setButtonTextColor(ResourceUtils.getColor(R.color.cl_3781FF));
        hintDialog.setContent(ResourceUtils.getString(R.string.bind_wx_success));
        hintDialog.setButtonTextColor(ResourceUtils.getColor(R.color.cl_3781FF));
        hintDialog.setListener(new HintDialog.HintListener() {
            @Override
            public void onHintBtnClicked(int clickType) {
                if (clickType == 2) {
                    withdrawCoins(grade);
                } else if (clickType == 1) {
                    webBridge.loadUrl("javascript:cashRefresh()");
                }
            }
        });
        hintDialog.show();
    }


    /**
     * These page checks look at the current page address, not the entry url, so they follow
     * in-page navigation.
     */
    private boolean isShareOptimizePage() {
        return !TextUtils.isEmpty(webBridge.getUrl()) && webBridge.getUrl().contains("activity/shareOptimize");
    }

    private boolean isUnicomFillPage() {
        return !TextUtils.isEmpty(webBridge.getUrl()) && webBridge.getUrl().contains("unicom/card/userInfo/fill");
    }

    private boolean isRechargePage() {
        // Both markers are needed: a recharge page without out_trade_no is handled as an ordinary
        // page.
        return !TextUtils.isEmpty(webBridge.getUrl()) && webBridge.getUrl().contains("rechargeRestruction") && webBridge.getUrl().contains("out_trade_no");
    }

    /**
     * The invite panel is hidden while the soft keyboard is up and rebuilt from the cached text
     * after it hides. This only happens on the share-optimize page.
     */
    private void setupKeyboardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // The open flag stops the panel from being shown twice when several hide events
                // arrive.
                if (isShareOptimizePage() && !inviteShareOpen) {
                    mFlWebView.post(() -> {
                        InviteShareManager.getInstance().show(mContext, mFlWebView, inviteTitle, inviteDesc, inviteImage);
                        inviteShareOpen = true;
                    });
                }
            }

            @Override
            public void keyBoardShow(int height) {
                if (isShareOptimizePage() && inviteShareOpen) {
                    mFlWebView.post(() -> {
                        InviteShareManager.getInstance().dismiss();
                        inviteShareOpen = false;
                    });

                }

            }
        });
    }


    /**
     * One-shot: clearing needReturnGame makes a second call return false. A true result tells
     * callers the event was handled and the screen must stay open.
     */
    private boolean connectPendingService() {
        if (needReturnGame && !TextUtils.isEmpty(returnProductCode)) {
            connectService(returnProductCode);
            needReturnGame = false;
            return true;
        }
        return false;
    }

    /**
     * type 1 comes from the back path and steps back on refuse; type 2 comes from the close path
     * and finishes. Continue keeps the page as it is.
     */
    private void showExitConfirmDialog(final int type) {

        UnicomKingCardDialog dialog = new UnicomKingCardDialog(mContext, url);
        dialog.show();
        dialog.setListener(new UnicomKingCardDialog.UnicomKingCardListener() {
            @Override
            public void onRefuse() {
                if (1 == type) { // 新自定义导航栏左上角返回键
                    webBridge.goBack();
                } else if (2 == type) { // 右上角关闭键
                    finish();
                }
            }

            @Override
            public void onContinue() {

            }
        });
    }

    public void setTitleBarVisible(boolean isShowTitleBar) {
        mTitleBar.setVisibility(isShowTitleBar ? View.GONE : View.VISIBLE);
    }

    /**
     * check for read/write permission
     */
    private void checkStoragePermissionAndShare(String icon, String title, String desc, String shareUrl, UMShareListener listener) {

        // The limited build shows a toast and never asks for the permission.
        if (ApkInstallUtil.isLimitedVersion()) {
            ToastUtils.show(ResourceUtils.getString(R.string.version_no_support_hint));
            return;
        }

        PermissionHelper.requestPermission(this, new PermissionCallback() {
            @Override
            public void callBack(boolean granted) {
                if (granted) {
                    // The dialog is posted to the view's message queue so it is built on the main
                    // thread, whichever thread the permission callback arrives on.
                    mFlWebView.post(() -> showShareDialog(icon, title, desc, shareUrl, listener));
                } else {
                    ToastUtil.show(getString(R.string.permission_storage_request));
                }
            }
        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    @Override
    protected void onDestroy() {
        // The delegate is destroyed before the base teardown. The share API is released afterwards
        // because it was bound to this activity.
        webBridge.destroy();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current page on every resume after a payment was started, so the page
        // reflects the new order state.
        if (payPending) {
            webBridge.reload();
        }
    }

    @Override
    public void finish() {
        // On the share-optimize page, closing shows InviteCloseDialog unless the stored close time
        // is today. Dismissing it calls finish again, which repeats this check, so the screen
        // closes only once the stored value reads as today.
        if (isShareOptimizePage()) {
            if (!DateUtils.isToday(SharedPrefs.getValue("key_invite_share_close_showed_time", ""))) {
                AlertDialog dialog = new InviteCloseDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        WebViewActivity.this.finish();
                    }
                });
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The link is handed to any app that can view it. If no activity can take it, or parsing
        // fails, the exception is swallowed and nothing happens.
        LogUtil.info("kai", "webview onDownloadStart url: " + url);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the recharge result page, steps back through history, or runs a
        // pending game return. Only when none of these apply does the default handling run, which
        // ends in the finish override above.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRechargePage()) {
                finish();
                return true;
            }
            if (webBridge.canGoBack()) {
                webBridge.goBack();
                return true;
            } else if (connectPendingService()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void back() {
        LogUtil.verbose("kai", "");
        hideKeyBoard();
        mFlWebView.post(() -> finish());
    }

    /**
     * Runs on the caller's thread, the page thread or the main thread through
     * connectPendingService. Any relay queue in the open live view is forwarded before the service
     * connection starts.
     */
    @JavascriptInterface
    public void connectService(final String code) {
        VoiceContract.VoiceLive live = SocialBridge.getInstance().getLiveView();
        if (live != null) {
            List<RelayBean> datas = live.getRelayQueue();
            App.getAppBridge().getAllRelayApply(datas);
        }
        ServiceHelper.getInstance().connect(WebViewActivity.this, code);

    }

    /**
     * The charge dialog keeps the product code it was shown with, and the order uses that stored
     * code. Choice 2 maps to pay type 32 and any other choice to 31; for example, choice 1 gives
     * 31.
     */
    private void showChargeDialog(final String productCode, final String orderNo) {
        if (payDialog == null) {
            payDialog = new PayDialog(this);
        }

        payDialog.show(mFlWebView, productCode, new PayDialog.PayTypeListener() {
            @Override
            public void onPayTypeSelected(int which) {
                int payType = which == 2 ? 32 : 31;
                PayManagerNew.createOrderAndPay(WebViewActivity.this, payDialog.getProductCode(), payType, orderNo, "");
                payPending = true;
            }
        });
    }

    @JavascriptInterface
    public void charge(final String productCode, final String orderNo) {
        LogUtil.verbose("kai", "" + productCode);
        // Rapid repeat taps and an empty product code are dropped before anything is posted.
        if (ClickUtil.isFastClick() || TextUtils.isEmpty(productCode)) {
            return;
        }
        mFlWebView.post(new Runnable() {
            @Override
            public void run() {
                showChargeDialog(productCode, orderNo);
            }
        });
    }

    @JavascriptInterface
    public void createRoom(final int openMicrophone) {
        mFlWebView.post(() -> RoomUtil.createRoom(openMicrophone, mContext));
    }

    /**
     * rechargeAmount carries the numeric pay type: only 29, 31 and 32 start an order. An empty
     * value returns early, and a non-numeric one throws NumberFormatException on the page thread.
     */
    @JavascriptInterface
    public void newcharge(final String planType, final String rechargeAmount, final String orderNumber, String openMicrophone) {
        if (TextUtils.isEmpty(rechargeAmount) || ClickUtil.isFastClick()) {
            return;
        }

        int type = Integer.parseInt(rechargeAmount);
        if (32 == type || 31 == type || 29 == type) {
            PayManagerNew.createOrderAndPay(this, planType, type, orderNumber, openMicrophone);
            payPending = true;
        }
    }

    /**
     * All three strings must be non-empty. The dialog gets the entry url, not the current page
     * address.
     */
    @JavascriptInterface
    public void inviteShare(String title, String desc, String imageUrl) {
        if (!shareEnabled) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }

        if (ApkInstallUtil.isLimitedVersion()) {
            ToastUtils.show(ResourceUtils.getString(R.string.version_no_support_hint));
            return;
        }

        mFlWebView.post(() -> {
            ShareGameThemeDialog dlg = new ShareGameThemeDialog(this, url, null, title, desc, imageUrl);
            dlg.setShareListener(new InviteShareListener(this, title, desc, imageUrl));
            dlg.show();
        });
    }

    /**
     * Needs a link, a title and content. shareId is passed to ShareResultListener and reported as
     * the share type.
     */
    @JavascriptInterface
    public void newShare(String title, String content, String imageUrl, String shareLink, String
            shareId) {
        LogUtil.verbose("kai", "");
        if (!shareEnabled) {
            return;
        }

        if (TextUtils.isEmpty(shareLink)) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        checkStoragePermissionAndShare(imageUrl, title, content, shareLink, new ShareResultListener(shareId));
    }

    @JavascriptInterface
    public void share(final String title, final String content, final String url) {
        LogUtil.verbose("kai", "");
        if (!shareEnabled) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(url)) {
            return;
        }

        // No icon is passed for this kind of share.
        checkStoragePermissionAndShare(null, title, content, url, new ShareResultListener(""));

    }

    @JavascriptInterface
    public void startMobileClientPage(String clientPage, String productCode, String
            isNeedConnectGame, String ext) {
        ActivityRouter.startClientPage(mContext, clientPage, productCode, isNeedConnectGame);
    }

    /**
     * Code "1" posts a SkipEvent, then walks the tracked activities: each one that is not the home
     * page is finished, and each home page instance is told to show "tab_home". Codes "2" to "4"
     * open a native screen and then finish this one. Other codes are ignored.
     */
    @JavascriptInterface
    public void skipInnerPage(String client_page, String productCode) {
        if (TextUtils.isEmpty(client_page)) {
            return;
        }
        if (client_page.equals("1")) {
            RxBus.getInstance().post(new SkipEvent());
            List<Activity> activities = ActivityCallbackManager.getInstance().getActivities();
            for (Activity activity : activities) {
                if (activity == null) {
                    continue;
                }
                if (activity instanceof HomePageActivityNew) {
                    HomePageActivityNew.startWithPath(mContext, "tab_home");
                } else {
                    activity.finish();
                }
            }
        } else if (client_page.equals("2")) {
            AccountSafeActivity.openAccountSafe(this);
            finish();
        } else if (client_page.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (client_page.equals("4")) {
            ServiceInfoActivityNew.start(getContext(), productCode);
            finish();
        }

    }

    /**
     * @param client_page        到app端页面code
     * @param showToastWithClose 在跳转的那个页面显示
     */
    @JavascriptInterface
    public void skipInnerPage(String client_page, String productCode, String showToastWithClose) {
        if (TextUtils.isEmpty(client_page)) {
            return;
        }
        if (client_page.equals("1")) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("certification_action", "4");
            ObtarenAgent.track(AppInfo.getContext(), "certification", properties);
            RxBus.getInstance().post(new SkipEvent());
            List<Activity> activities = ActivityCallbackManager.getInstance().getActivities();
            for (Activity activity : activities) {
                if (activity == null) {
                    continue;
                }
                if (activity instanceof HomePageActivityNew) {
                    HomePageActivityNew.startWithPath(mContext, "tab_home");
                    ((HomePageActivityNew) activity).setPendingToast(showToastWithClose);
                } else {
                    activity.finish();
                }
            }
        } else if (client_page.equals("2")) {
            startActivity(new Intent(getContext(), AccountInfoActivity.class));
            finish();
        } else if (client_page.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (client_page.equals("4")) {
            ServiceInfoActivityNew.start(getContext(), productCode);
            finish();
        }

    }

    /**
     * The panel is hidden and the flag cleared on the main thread, so the keyboard listener will
     * not show the panel again.
     */
    @JavascriptInterface
    public void closeInviteShare() {
        mFlWebView.post(() -> {
            InviteShareManager.getInstance().dismiss();
            inviteShareOpen = false;
        });

    }

    /**
     * The text is cached so keyboardHide can rebuild the same panel after the keyboard closes.
     */
    @JavascriptInterface
    public void openInviteShare(final String title, final String items, final String imageUrl) {
        mFlWebView.post(() -> {
            InviteShareManager.getInstance().show(mContext, mFlWebView, title, items, imageUrl);
            inviteTitle = title;
            inviteDesc = items;
            inviteImage = imageUrl;
            inviteShareOpen = true;
        });
    }

    /**
     * Opens a new instance of this screen without the encoder or share extras, so the address is
     * loaded as given and no share button appears.
     */
    @JavascriptInterface
    public void newPage(String tag, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(TITLE_EXTRA, tag);
        startActivity(intent);
    }

    @JavascriptInterface
    public void homePage(String page) {
        HomePageActivityNew.startWithPath(this, page);
    }

    /**
     * The source is kept in shareSource and used by showShareDialog for this share and every later
     * one.
     */
    @JavascriptInterface
    public void shareSource(String title, String content, String imageUrl, int source) {
        if (!shareEnabled) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        shareSource = source;
        checkStoragePermissionAndShare(null, title, content, imageUrl, new ShareResultListener(""));
    }

    /**
     * The panel is posted to the main thread, while the result listener is set right away on the
     * page thread. A result calls the page's showSuccess or showFalse function.
     */
    @JavascriptInterface
    public void wxPutforward(final String openid, final String nickname, final String headimgurl,
                             final String amount) {
        LogUtil.info("", "WebViewNewActivity---openid = " + openid + " , " + nickname + " , " + headimgurl + " , " + amount);
        if (wxHelper == null) {
            wxHelper = new WxHelper(WebViewActivity.this);
        }
        mFlWebView.post(new Runnable() {
            @Override
            public void run() {
                showWxPutForwardResult(openid, nickname, headimgurl, amount);
            }
        });
        wxHelper.setResultListener(new WxHelper.ResultListener() {
            @Override
            public void onResult(boolean success) {
                final String fun = success ? String.format("javascript:%s()", "showSuccess")
                        : String.format("javascript:%s()", "showFalse");
                webBridge.loadUrl(fun);
            }
        });
    }

    /**
     * title and items are forwarded as showShareBoard's first two arguments; model goes to the
     * board click listener.
     */
    @JavascriptInterface
    public void shareMedia(final String title, final String items, final int model) {
        LogUtil.debug("cz_tag", "UMShare_shareMedia");
        if (!shareEnabled) {
            return;
        }

        PermissionHelper.requestPermission(this, new PermissionCallback() {
            @Override
            public void callBack(boolean granted) {
                if (granted) {
                    showShareBoard(title, items, model);
                } else {
                    ToastUtil.show(getString(R.string.permission_storage_request));
                }
            }
        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);

    }

    @JavascriptInterface
    public void customerService() {
        HelpCenterTypeActivity.a(this);
    }

    /**
     * An empty openid shows the type 1 panel. Otherwise the user details are set first and the
     * type 2 panel is shown.
     */
    private void showWxPutForwardResult(String openid, String nickname, String headimgurl, String amount) {
        if (TextUtils.isEmpty(openid)) {
            wxHelper.setType(1);
            wxHelper.show(mFlWebView);
        } else {
            wxHelper.setUserInfo(nickname, headimgurl, amount);
            wxHelper.setType(2);
            wxHelper.show(mFlWebView);
        }
    }

    @JavascriptInterface
    public void openPlayRoom(int parterId) {
        mFlWebView.post(() -> SocialBridge.getInstance().buildLiveRoom(String.valueOf(parterId)));
    }

    /**
     * 打开显示用户信息盒子
     */
    @JavascriptInterface
    public void socialInfobox(final String uid) {
        mFlWebView.post(() -> SocialBridge.getInstance().showUserInfoDialog(uid, mContext));
    }

    @JavascriptInterface
    public void socialListBack() {
        mFlWebView.post(() -> finish());
    }

    /**
     * The fourth argument from callers is the share link. The dialog also receives the entry url.
     */
    private void showShareDialog(String imageUrl, String title, String content, String shareId, UMShareListener listener) {
        ShareDialog dialog = null;
        if (shareSource > 0) {
            dialog = new ShareDialog(mContext, url, imageUrl, title, content, shareId, shareSource);
        } else {
            dialog = new ShareDialog(mContext, url, imageUrl, title, content, shareId);
        }
        dialog.setShareListener(listener);
        dialog.show();
    }

    /**
     * 拉起友盟默认分享面板
     */
    private void showShareBoard(String imageUrl, String shareId, int model) {
        // The board lists QQ, QZone, WeChat and WeChat Moments, with no cancel button or
        // indicator. A click on a platform goes to ShareBoardClickListener together with model.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        new ShareAction(WebViewActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE).withText(getString(R.string.from_lanvivia))
                .setShareboardclickCallback(new ShareBoardClickListener(this, model, imageUrl, shareId)).open(config);
    }

    /**
     * 友盟埋点统计
     */
    final void trackShareMedia(String shareMedia) {
        // Reports the chosen platform together with the entry address, with the platform appended
        // to that address.
        HashMap<String, String> map = new HashMap<>();
        map.put("shareMedia", shareMedia);
        String tempUrl = url + "&shareMedia = " + shareMedia;
        map.put("url", tempUrl);
        MobclickAgent.onEvent(this, "FX_fenxiang", map);
    }

    /**
     * json is saved to preferences before the pay type check, so it is stored even when the type
     * is rejected. Unlike newcharge, this path does not set payPending, so no reload follows on
     * resume.
     */
    @JavascriptInterface
    public void payCharge(String planType, String rechargeAmount, String orderNumber, String activityInfo, String rmb,
                          String ucaddress, String coupons, String json) {
        if (TextUtils.isEmpty(rechargeAmount) || ClickUtil.isFastClick()) {
            return;
        }

        int type = Integer.parseInt(rechargeAmount);
        SharedPrefs.putValue(EXTRA_JSON, json);
        if (32 == type || 31 == type || 29 == type) {
            PayManagerNew.createOrderAndPay(this, planType, type, orderNumber, activityInfo);
        }
    }

    /**
     * Never returns null: a missing address is reported as an empty string.
     */
    public String getCurrentUrl() {
        return url == null ? "" : url;
    }


    /**
     * Reports the resolved title, the app name when no title extra was given, as the page name to
     * the analytics tracker.
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("$title", title);// 设置界面名称
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }


    /**
     * 绑定微信
     */
    @JavascriptInterface
    public void bindWeChat(String grade) {
        // The dialog appears only after the WeChat login succeeds; a failure shows the message the
        // login helper returns.
        WxLoginHelper.login(new WxLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                showBindWeChatDialog(grade);
            }

            @Override
            public void onFail(String result) {
                ToastUtil.show(result);
            }
        });

    }

    /**
     * Sends the grade with is_confirm set to "1". On success a dialog is shown and the page
     * refreshes its cash view; on error the base handler runs first and the message is then shown
     * as a toast.
     */
    private void withdrawCoins(String grade) {
        // 提现
        Map<String, String> map = new HashMap<>();
        map.put("grade", grade);
        map.put("is_confirm", "1");
        RxUtil2.subscribe(ApiManager.INSTANCE.getGatewayApi().withdraw(map),
                new BaseRequestObserver<ApiResponse2<Object>>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(@NonNull ApiResponse2<Object> response2) {
                showWithdrawSuccessDialog();
                webBridge.loadUrl("javascript:cashRefresh()");
            }
        });
    }

    /**
     * Reloads the entry address only while the error view is visible and the device is online
     * again.
     */
    @Override
    public void onNetChangeListener(int netState) {
        if (mErrView != null && mErrView.getVisibility() == View.GONE) {
            return;
        }
        if (!NetworkUtil2.isConnected(this)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            mErrView.setVisibility(View.GONE);
            webBridge.loadUrl(url);
        }
    }

    /**
     * Tapping the error view hides it and reloads the entry address; with no address only the view
     * is hidden.
     */
    @OnClick(R.id.webViewAct_errView)
    public void errViewClicked() {
        mErrView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(url)) {
            webBridge.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the delegate after the base class has seen them.
        webBridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty because the title bar is configured in initIntentData.
     */
    @Override
    public void initTitleBar() {

    }

    /**
     * Fills in the game-return extras with no return and an empty product code.
     */
    public static void openWebViewWithShare(Context context, String title, String url, boolean
            isShowShareButton, String shareIconUrl, String shareTitle, String shareDesc) {
        openWebViewWithShareAndCode(context, title, url, isShowShareButton, shareIconUrl, shareTitle, shareDesc, false, "");
    }

    /**
     * A null context falls back to the application instance. FLAG_ACTIVITY_NEW_TASK is always
     * added, so the screen can be started from a context that is not an activity. The title extra
     * is left out when null, and initIntentData then uses the app name.
     */
    public static void openWebViewWithShareAndCode(Context context, String title, String url, boolean isShare, String shareIcon, String shareTitle, String shareDesc, boolean needReturnGame, String returnProductCode, int position, int triggerNumber) {
        Intent intent;
        if (context != null) {
            intent = new Intent(context, WebViewActivity.class);
        } else {
            intent = new Intent(DalongApplication.getInstance(), WebViewActivity.class);
        }

        if (title != null) {
            intent.putExtra(TITLE_EXTRA, title);
        }

        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(IS_SHARE_EXTRA, isShare);
        intent.putExtra(NEED_RETURN_GAME_EXTRA, needReturnGame);
        intent.putExtra(RETURN_PRODUCT_CODE_EXTRA, returnProductCode);
        intent.putExtra(SHARE_ICON_KEY, shareIcon);
        intent.putExtra(SHARE_DESC_KEY, shareDesc);
        intent.putExtra(SHARE_TITLE_KEY, shareTitle);
        intent.putExtra(CE_EVENT_POSITION_KEY, position);
        intent.putExtra(TRIGGER_NUMBER_KEY, triggerNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (context == null) {
            DalongApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as the overload above without the position and trigger number extras.
     */
    public static void openWebViewWithShareAndCode(Context context, String title, String url, boolean isShare, String shareIcon, String shareTitle, String shareDesc, boolean needReturnGame, String returnProductCode) {
        Intent intent;
        if (context != null) {
            intent = new Intent(context, WebViewActivity.class);
        } else {
            intent = new Intent(DalongApplication.getInstance(), WebViewActivity.class);
        }

        if (title != null) {
            intent.putExtra(TITLE_EXTRA, title);
        }

        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(IS_SHARE_EXTRA, isShare);
        intent.putExtra(NEED_RETURN_GAME_EXTRA, needReturnGame);
        intent.putExtra(RETURN_PRODUCT_CODE_EXTRA, returnProductCode);
        intent.putExtra(SHARE_ICON_KEY, shareIcon);
        intent.putExtra(SHARE_DESC_KEY, shareDesc);
        intent.putExtra(SHARE_TITLE_KEY, shareTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (context == null) {
            DalongApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * The three recharge addresses depend on the app type: "1" opens them, "2" shows a TipDialog
     * instead, and any other value does nothing. All other addresses open directly, without a
     * share button.
     */
    public static void openWebViewByType(Context context, String title, String url) {
        if (AppConstants.rechargeUrlAlias.equals(url)
                || AppConstants.rechargeRestructionUrl.equals(url)
                || AppConstants.preSellPayUrlAlt.equals(url)) {
            if ("1".equals(com.lornelia.cloud.App.getAppType())) {
                openWebView(context, title, url, false);
            } else if ("2".equals(com.lornelia.cloud.App.getAppType())) {
                TipDialog dlg = new TipDialog(context);
                dlg.show();
            }
        } else {
            openWebView(context, title, url, false);
        }
    }

    /**
     * Alias for openWebViewByType, so the recharge gate applies here too.
     */
    public static void start(Context context, String title, String url) {
        openWebViewByType(context, title, url);
    }

    /**
     * Opens without share extras and without a game return.
     */
    public static void openWebView(Context context, String title, String url, boolean isShare) {
        openWebViewWithShareAndCode(context, title, url, isShare, null, null, null, false, "");
    }

    /**
     * 打开新开启游戏的Webview页面,关闭后需自动启动该游戏
     */
    public static void openWebViewWithReturn(Context context, String title, String url, boolean isShare, boolean
            needReturnGame, String productCode) {
        // When the page is left with no history, back or close reconnects productCode instead of
        // closing, once.
        openWebViewWithShareAndCode(context, title, url, isShare, null, null, null, needReturnGame, productCode);
    }

    /**
     * 打开Webview页面
     *
     * @param title   标题
     * @param url     链接地址
     */
    public static void openWebView(Context context, String title, String url, int position, int triggerNumber) {
        // Passes the position and trigger number as extras and otherwise behaves like openWebView
        // without a share button.
        openWebViewWithShareAndCode(context, title, url, false, null,
                null, null, false, "", position, triggerNumber);
    }
}
