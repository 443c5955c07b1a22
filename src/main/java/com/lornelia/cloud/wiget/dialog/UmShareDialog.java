/*
 * Shows a share sheet that sends one web link, with its title, description and thumbnail, to
 * WEIXIN, WEIXIN_CIRCLE, QQ or QZONE through the Umeng ShareAction, or to Weibo through the Weibo
 * SDK. It also offers copy-link, a password share and a game-group action. A platform click first
 * records analytics and builds the message. When imageUrl is set, it stores shareMode and posts to
 * the main-thread handler, which loads the image and finishes the share in the loader callback;
 * otherwise a bundled icon is used at once. initView parses productCode and roomNumber out of
 * linkUrl, and later analytics events and the password dialog read them. show() starts a
 * per-second countdown that keeps the game-group button disabled, and dismiss() cancels that
 * timer, drops pending handler messages and resets showCopyLink.
 */
package com.lornelia.cloud.wiget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.BitmapUtils;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * description 友盟分享
 */
@SuppressLint("NonConstantResourceId")
public class UmShareDialog extends BaseDialog3 {

    /**
     * Only read by trackShareMedia, where it is the prefix of the reported url.
     */
    private final String baseUrl;
    /**
     * Seconds the game-group button stays disabled after show(); 0 enables it at once. Set only by
     * the ten-argument constructor.
     */
    private int gameGroupSeconds;
    /**
     * An empty or null value hides the password row; otherwise it is handed to
     * SecretPasswordShareDialog.
     */
    private String secretPassword;
    /**
     * When true, initView shows the game-group button in place of tv_cancel.
     */
    private boolean showGameGroup = false;
    /**
     * Read by parseRoomNumber (only "1" and "2" parse a room) and by trackShareAnalytics to pick
     * page_sign; null in the five-argument constructor.
     */
    private String pageType;
    /**
     * Rebuilt on every share() click; the handler callback reads it when shareMode is 1.
     */
    private UMWeb umWeb;
    /**
     * Set just before the handler message is posted, so the image callback knows which share path
     * to finish.
     */
    private int shareMode = 0;//1为友盟网页分享，2为微博分享
    /**
     * Stays null unless parseRoomNumber runs with pageType "1" or "2".
     */
    private String roomNumber;
    /**
     * Null until initView calls parseProductCode; sent with every analytics event.
     */
    private String productCode;//游戏代码
    /**
     * Only the copyLinkMode constructor sets it false, and dismiss() sets it back to true.
     */
    private boolean showCopyLink = true;//默认显示复制链接

    /**
     * Created and registered in sinaShare; shareBitmapToWeibo dereferences it, so a Weibo share
     * must go through sinaShare first.
     */
    private IWBAPI weiboApi;
    /**
     * Stays null unless setShareListener is called, and is passed to ShareAction as its callback.
     */
    private com.umeng.socialize.UMShareListener shareListener;//分享回调

    //分享的平台
    private SHARE_MEDIA shareMedia;

    /**
     * Set by every constructor and never changed, so each dialog shares one fixed link.
     */
    private final String imageUrl, title, description, linkUrl;

    /**
     * Non-null only between a show() with non-zero gameGroupSeconds and the next dismiss().
     */
    private ShareCountDownTimer countDownTimer;


    /**
     * These fields are filled by UmShareDialog_ViewBinding and set to null again by its unbind().
     */
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;
    @BindView(R.id.tv_game_group)
    TextView mTvGameGroup;
    @BindView(R.id.ll_copy_link)
    LinearLayout llCopyLink;
    @BindView(R.id.ll_secret)
    LinearLayout mLlSecret;
    @BindView(R.id.iv_secret)
    ImageView mIvSecret;

    /**
     * Any message starts the image load; msg.what is not read. Both callbacks end with dismiss(),
     * which also clears any other queued message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ImageLoader.loadBitmap(mContext, imageUrl, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Mode 1 attaches the loaded bitmap, passed through fillBackground, as the
                    // Umeng thumbnail and shares to the platform chosen in share().
                    if (shareMode == 1) {
                        UMImage imagelocal = new UMImage(mContext, BitmapUtils.fillBackground(-1, resource));
                        umWeb.setThumb(imagelocal);
                        shareWithPlatform(shareMedia, umWeb);
                    } else if (shareMode == 2) {
                        Bitmap bitmap = BitmapUtils.fillBackground(-1, resource);
                        shareBitmapToWeibo(bitmap);
                    }
                    dismiss();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On a failed load the bundled dalong_icon replaces the image. Mode 1 passes
                    // it through fillBackground, while mode 2 decodes it as it is.
                    super.onLoadFailed(errorDrawable);
                    Bitmap resource;
                    if (shareMode == 1) {
                        resource = BitmapUtils.fillBackground(-1, R.mipmap.dalong_icon);
                        UMImage imagelocal = new UMImage(mContext, resource);
                        umWeb.setThumb(imagelocal);
                        shareWithPlatform(shareMedia, umWeb);
                    } else if (shareMode == 2) {
                        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dalong_icon);
                        shareBitmapToWeibo(bitmap);
                    }
                    dismiss();
                }

            });
        }


    };

    /**
     * With this constructor pageType, secretPassword and gameGroupSeconds stay unset, so there is
     * no game group, no password row and no page_sign.
     */
    public UmShareDialog(@NonNull Context context, String baseUrl, String imageUrl, String title, String description, String linkUrl) {
        super(context);
        this.baseUrl = baseUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
    }

    /**
     * 分享的目标是否安装该应用
     */
    private boolean isAppInstalled(int id) {
        boolean isAppInstalled = false;
        switch (id) {
            case R.id.ll_weixin:
            case R.id.ll_weixin_circle:
                isAppInstalled = ViewUtils2.isAppInstalled(mContext, "com.tencent.mm");
                break;
            case R.id.ll_qq:
            case R.id.ll_qq_zone:
                isAppInstalled = ViewUtils2.isAppInstalled(mContext, "com.tencent.mobileqq");
                break;
            default:
                break;
        }
        return isAppInstalled;
    }

    /**
     * Any id outside the five listed falls back to WEIXIN_CIRCLE.
     */
    private SHARE_MEDIA getShareMedia(int id) {
        SHARE_MEDIA shareMedia;
        switch (id) {
            case R.id.ll_weixin:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.ll_weixin_circle:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.ll_qq:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case R.id.ll_qq_zone:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case R.id.ll_weibo:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            default:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        return shareMedia;
    }

    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        ClipboardUtils.copyText(linkUrl);
        ToastUtil.getInstance().show(ResourceUtils.getString(R.string.already_copy_to_clipboard));
        trackShareAnalytics(getShareType(R.id.ll_copy_link));
        dismiss();
    }

    @OnClick(R.id.ll_secret)
    public void secretClick() {
        // 展示密码
        SecretPasswordShareDialog dialog = new SecretPasswordShareDialog(mContext, secretPassword, pageType, roomNumber);
        dialog.show();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showCopyLink = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle})
    public void share(View view) {
        if (!isAppInstalled(view.getId())) {
            com.lanvivia.voicemodel.utils.ToastUtil.show("未安装该应用");
            return;
        }
        shareMedia = getShareMedia(view.getId());
        trackShareMedia(shareMedia.name());
        trackShareAnalytics(getShareType(view.getId()));
        umWeb = new UMWeb(linkUrl);
        umWeb.setTitle(title);//标题
        umWeb.setDescription(description);//描述
        if (StringUtils.isNotEmpty(imageUrl)) {
            shareMode = 1;
            // The share and dismiss happen later, in the handler's image callback.
            handler.sendEmptyMessage(1);
        } else {
            UMImage imagelocal = new UMImage(mContext, BitmapUtils.fillBackground(-1, R.mipmap.dalong_icon));
            umWeb.setThumb(imagelocal);
            shareWithPlatform(shareMedia, umWeb);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        if (gameGroupSeconds != 0) {
            mTvGameGroup.setEnabled(false);
            mTvGameGroup.setText(String.format(ResourceUtils.getString(R.string.share_time_left), gameGroupSeconds));
            updateGameGroupButton(false);
            countDownTimer = new ShareCountDownTimer(gameGroupSeconds * 1000);
            countDownTimer.start();
        } else {
            mTvGameGroup.setEnabled(true);
            mTvGameGroup.setText(mContext.getString(R.string.share_game_group));
            updateGameGroupButton(true);
        }

    }

    @OnClick(R.id.ll_weibo)
    public void sinaShare() {
        if (ViewUtils2.isAppInstalled(mContext, "com.sina.weibo")) {
            trackShareAnalytics(getShareType(R.id.ll_weibo));
            String sRedirectUrl = "https://api.weibo.com/oauth2/default.html";
            String SCOPE =
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            +
                            "follow_app_official_microblog," + "invitation_write";
            AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", sRedirectUrl, SCOPE);
            weiboApi = WBAPIFactory.createWBAPI(mContext);
            weiboApi.registerApp(mContext, authInfo);
            weiboApi.setLoggerEnable(false);
            // As in share(), an image URL defers the Weibo share to the handler callback with
            // shareMode 2.
            if (StringUtils.isNotEmpty(imageUrl)) {
                shareMode = 2;
                handler.sendEmptyMessage(1);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dalong_icon);
                shareBitmapToWeibo(bitmap);
                dismiss();
            }
        } else {
            com.lanvivia.voicemodel.utils.ToastUtil.show("未安装该应用");
        }
    }

    @OnClick(R.id.tv_game_group)
    public void gameGroup() {
        trackShareAnalytics(getShareType(R.id.ll_group));
        SocialBridge.getInstance().shareRoom();
        this.dismiss();
    }

    /**
     * Updates tv_game_group every second. onTick uses integer division, so 29500 ms left shows 29.
     */
    public class ShareCountDownTimer extends CountDownTimer {

        public ShareCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onFinish() {
            mTvGameGroup.setText(DalongApplication.getInstance().getString(R.string.share_game_group));
            mTvGameGroup.setEnabled(true);
            updateGameGroupButton(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvGameGroup.setText(ResourceUtils.getString(R.string.share_time_left, millisUntilFinished / 1000));
            updateGameGroupButton(false);
        }
    }

    /**
     * Enabled uses the cl_3781ff background with white text; disabled uses cl_f4f6f8 with cl_99.
     * The button background must be a GradientDrawable for the cast to succeed.
     */
    private void updateGameGroupButton(boolean enabled) {
        if (mContext == null) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) mTvGameGroup.getBackground();
        if (gradientDrawable instanceof GradientDrawable) {
            gradientDrawable.setColor(ContextCompat.getColor(mContext, enabled ? R.color.cl_3781ff : R.color.cl_f4f6f8));
        }
        mTvGameGroup.setTextColor(ContextCompat.getColor(mContext, enabled ? R.color.white : R.color.cl_99));
    }

    /**
     * Takes the value between "productCode=" and the next "&", or the end of the link. For example
     * ".../a?productCode=g01&x=1" gives "g01". With no "productCode" in the link, or an empty
     * link, it is set to "".
     */
    private void parseProductCode() {
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.indexOf("productCode") != -1) {
            try {
                //获取productCode值
                String product = linkUrl.substring(linkUrl.indexOf("productCode"));
                // The value is cut at the first "&" after productCode, or at the end of the link.
                productCode = product.indexOf("&") == -1 ? product : product.substring(0, product.indexOf("&"));
                // If no "=" follows, indexOf gives -1 and the whole piece is kept. If an exception
                // is thrown, productCode keeps its earlier value.
                productCode = productCode.substring(productCode.indexOf("=") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            productCode = "";
        }
    }

    /**
     * For pageType "1" or "2", takes everything after "roomNumber" and one more character, up to
     * the end of the link; ".../r?roomNumber=123" gives "123". Other page types leave roomNumber
     * unchanged.
     */
    private void parseRoomNumber() {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        if (TextUtils.equals("2", pageType)
                || TextUtils.equals("1", pageType)) {
            try {
                roomNumber = linkUrl.substring(linkUrl.indexOf("roomNumber") + "roomNumber".length() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_um_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setShowPosition(2);
        setMarginSize(0);

        // In a limited version the two WEIXIN rows are hidden and a hint toast is shown.
        if (ApkInstallUtil.isLimitedVersion()) {
            ToastUtils.show(ResourceUtils.getString(R.string.version_no_support_hint));
            ViewUtils2.setGone(true, mLlWeixin, mLlWeixinCircle);
        }
        if (showGameGroup) {
            mTvGameGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            mTvGameGroup.setVisibility(View.GONE);
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        }
        parseProductCode();
        parseRoomNumber();

        if (showCopyLink) {
            llCopyLink.setVisibility(View.VISIBLE);
        } else {
            llCopyLink.setVisibility(View.GONE);
        }

        // 带密码的分享
        if (TextUtils.isEmpty(secretPassword)) {
            mLlSecret.setVisibility(View.GONE);
        } else {
            mLlSecret.setVisibility(View.VISIBLE);
            ImageLoader.loadResource(mContext, mIvSecret, R.mipmap.ic_secret);
        }
        // Id 0 matches no case, so opening the sheet is recorded with share type "60".
        trackShareAnalytics(getShareType(0));
    }

    /**
     * 记录分享行为
     *
     * @param shareType 分享类型，见 getShareType
     */
    private void trackShareAnalytics(String shareType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("tab_mine_share_type", shareType);
        properties.put("title", title);
        properties.put("productcode", productCode);
        if (TextUtils.equals("-1", pageType)) {
            properties.put("page_sign", "7");
        } else if (!TextUtils.isEmpty(pageType)) {
            if ("1".equals(pageType)) {
                properties.put("page_sign", "9");
            } else {
                properties.put("page_sign", "10");
            }
        }

        ObtarenAgent.track(AppInfo.getContext(), "tab_mine_shar_with_award", properties);
    }

    /**
     * Same as the five-argument constructor, plus the pageType used for room parsing and
     * page_sign.
     */
    public UmShareDialog(@NonNull Context context, String baseUrl, String imageUrl, String title, String description, String linkUrl, String pageType) {
        super(context);
        this.baseUrl = baseUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
        this.pageType = pageType;
    }

    /**
     * The only constructor that enables the game group, the password row and the countdown.
     */
    public UmShareDialog(@NonNull Context context, String baseUrl, String imageUrl, String title, String description, String linkUrl, String pageType, boolean showGameGroup, String secretPassword, int gameGroupSeconds) {
        super(context);
        this.baseUrl = baseUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
        this.pageType = pageType;
        this.secretPassword = secretPassword;
        this.gameGroupSeconds = gameGroupSeconds;
        this.showGameGroup = showGameGroup;
    }

    /**
     * The bitmap is stored as a JPEG at quality 85 in thumbData. If compression throws, thumbData
     * stays unset but the message is still sent.
     */
    private void shareBitmapToWeibo(Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.title = title;
        mediaObject.description = description;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mediaObject.actionUrl = linkUrl;
        mediaObject.defaultText = "分享网页";
        weiboMessage.mediaObject = mediaObject;
        weiboApi.shareMessage(weiboMessage, false);
    }

    /**
     * Only copyLinkMode 1 hides the copy-link row; any other value keeps it visible.
     */
    public UmShareDialog(@NonNull Context context, String baseUrl, String imageUrl, String title, String description, String linkUrl, int copyLinkMode) {
        super(context);
        this.baseUrl = baseUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
        if (copyLinkMode == 1) {
            showCopyLink = false;
        }
    }

    /**
     * 通过平台进行分享
     */
    public void shareWithPlatform(SHARE_MEDIA type, UMWeb web) {
        if (mContext == null) return;
        new ShareAction((Activity) mContext)
                .setPlatform(type)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Must be called before a platform click for the Umeng share result to reach the caller.
     */
    public void setShareListener(com.umeng.socialize.UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Example: baseUrl "x?a=1" with QQ reports url "x?a=1&shareMedia = QQ" under the event
     * FX_fenxiang.
     */
    private void trackShareMedia(String media) {
        HashMap<String, String> data = new HashMap<>();
        data.put("shareMedia", media);
        data.put("url", baseUrl + "&shareMedia = " + media);
        MobclickAgent.onEvent(mContext, "FX_fenxiang", data);
    }

    //获取分享类型
    private String getShareType(int id) {
        String shareType = "60";
        switch (id) {
            case R.id.ll_weixin:
                shareType = "3";
                break;
            case R.id.ll_weixin_circle:
                shareType = "4";
                break;
            case R.id.ll_qq:
                shareType = "1";
                break;
            case R.id.ll_qq_zone:
                shareType = "2";
                break;
            case R.id.ll_weibo:
                shareType = "15";
                break;
            case R.id.ll_group:
                shareType = "16";
                break;
            case R.id.ll_copy_link:
                shareType = "13";
                break;
            default:
                break;
        }
        return shareType;
    }


}
