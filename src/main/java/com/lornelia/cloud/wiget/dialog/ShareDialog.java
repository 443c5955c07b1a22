/*
 * Share sheet for one link, whose title, description, thumbnail URL and link come from the
 * constructor. Clicks go to Umeng ShareAction targets, the Weibo SDK, link copying, a room-share
 * call, or a secret-password dialog. initView sets row visibility from the constructor flags and
 * parses productCode and roomNumber out of linkUrl; these later feed analytics and the password
 * dialog. With a thumbnail URL, share and sinaShare record their target in shareType and post to
 * thumbHandler, whose Glide callback finishes the share. show runs a countdown that keeps the
 * game-group button disabled for remainingSeconds; dismiss cancels it and drops pending thumbnail
 * messages.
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

@SuppressLint("NonConstantResourceId")
public class ShareDialog extends BaseDialog3 {
	@BindView(R.id.ll_weixin)
	LinearLayout mLlWeixin;
	@BindView(R.id.ll_weixin_circle)
	LinearLayout mLlWeixinCircle;
	@BindView(R.id.ll_copy_link)
	LinearLayout llCopyLink;

	@BindView(R.id.tv_game_group)
	TextView mTvGameGroup;
	@BindView(R.id.ll_secret)
	LinearLayout mLlSecret;
	@BindView(R.id.iv_secret)
	ImageView mIvSecret;

	/**
	 * Set only by the ten-argument constructor; when true, the game-group button replaces the
	 * cancel button.
	 */
	private boolean showGameGroup = false;
	private final String title;
	private final String description;
	private final String thumbUrl;
	private final String baseUrl;
	private final String linkUrl;
	private SHARE_MEDIA shareMedia;
	private UMShareListener shareListener;
	private UMWeb mWeb;
	private String secretPassword;
	private IWBAPI mWBAPI;
	/**
	 * Cleared by the constructor given flag 1, and set back to true by every dismiss.
	 */
	private boolean showCopyLink = true;
	private String productCode;
	private ShareCountDownTimer countDownTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_um_share;
	}

	@Override
	protected void initView(Bundle savedInstanceStatus) {
		setShowPosition(2);
		setMarginSize(0);

		// On the limited version a toast is shown and both WEIXIN rows are hidden.
		if (ApkInstallUtil.isLimitedVersion()) {
			ToastUtils.show(ResourceUtils.getString(R.string.version_no_support_hint));
			ViewUtils2.setGone(true, mLlWeixin,
					mLlWeixinCircle);
		}

		if (showGameGroup) {
			mTvGameGroup.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		} else {
			mTvGameGroup.setVisibility(View.GONE);
			findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
		}

		// Both parsers run before trackShare below, so the first analytics event already carries
		// productCode.
		parseProductCode();
		parseRoomNumber();
		if (showCopyLink) {
			llCopyLink.setVisibility(View.VISIBLE);
		}else {
			llCopyLink.setVisibility(View.GONE);
		}
		// The secret row appears only when a password was passed in, which only the ten-argument
		// constructor does.
		if (TextUtils.isEmpty(secretPassword)){
			mLlSecret.setVisibility(View.GONE);
		}else {
			mLlSecret.setVisibility(View.VISIBLE);
			ImageLoader.loadResource(mContext, mIvSecret,R.mipmap.ic_secret);
		}
		// Id 0 matches no case in channelCode, so this event is reported with the default channel
		// "60" each time initView runs.
		trackShare(channelCode(0));//“tab_mine_share_type”:“分享方式”

	}

	/**
	 * Set only when sourceType is "1" or "2"; otherwise it stays null and is passed to
	 * SecretPasswordShareDialog unchanged.
	 */
	private String roomNumber;

	/**
	 * 从大分享链接中解析房间号
	 */
	private void parseRoomNumber() {
		if (!TextUtils.isEmpty(linkUrl)&& (TextUtils.equals("2", sourceType) || TextUtils.equals("1", sourceType))) {

			try {
				// Takes everything after "roomNumber" plus one more character, so
				// "x?roomNumber=88" yields "88"; anything after the number runs along to the end
				// of the link.
				roomNumber = linkUrl.substring(linkUrl.indexOf("roomNumber") + "roomNumber".length() + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从大分享链接中解析产品码
	 */
	private void parseProductCode() {
		// Example: "a?productCode=X1&b=2" gives codePart "productCode=X1&b=2", then
		// "productCode=X1", then "X1". If no "&" follows, the code runs to the end of the link.
		if (!TextUtils.isEmpty(linkUrl) && linkUrl.indexOf("productCode") != -1) {
			try {
				String codePart = linkUrl.substring(linkUrl.indexOf("productCode"));
				int ampIndex = codePart.indexOf("&");
				productCode = ampIndex == -1 ? codePart : codePart.substring(0, ampIndex);
				productCode = productCode.substring(productCode.indexOf("=") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			productCode = "";
		}
	}

	private void updateGameGroupButton(boolean enable) {
		// ContextCompat.getColor needs a context, so without one the button keeps its current
		// look.
		if (mContext == null) {
			return;
		}
		// The button's background is recoloured in place: cl_3781ff when enabled, cl_f4f6f8
		// otherwise. The text uses white or cl_99 to match.
		GradientDrawable gradientDrawable = (GradientDrawable) mTvGameGroup.getBackground();
		if (gradientDrawable instanceof GradientDrawable) {
			gradientDrawable.setColor(ContextCompat.getColor(mContext, enable ? R.color.cl_3781ff : R.color.cl_f4f6f8));
		}
		mTvGameGroup.setTextColor(ContextCompat.getColor(mContext, enable ? R.color.white : R.color.cl_99));
	}

	@Override
	public void show() {
		super.show();
		// remainingSeconds不为0的情况，显示倒计时
		if (remainingSeconds != 0) {
			mTvGameGroup.setEnabled(false);
			mTvGameGroup.setText(String.format(ResourceUtils.getString(R.string.share_time_left), remainingSeconds));
			updateGameGroupButton(false);
			// Seconds become milliseconds: remainingSeconds 30 gives a 30000 ms timer, and its
			// ticks show 29, 28 and so on until onFinish.
			countDownTimer = new ShareCountDownTimer(remainingSeconds * 1000);
			countDownTimer.start();
		} else {
			mTvGameGroup.setEnabled(true);
			mTvGameGroup.setText(mContext.getString(R.string.share_game_group));
			updateGameGroupButton(true);
		}
	}

	public ShareDialog(@NonNull Context context, String baseUrl, String thumbUrl,
					   String title, String description, String linkUrl) {
		super(context);

		this.baseUrl = baseUrl;
		this.thumbUrl = thumbUrl;
		this.title = title;
		this.description = description;
		this.linkUrl = linkUrl;
	}

	/**
	 * Only flag 1 hides the copy-link row; any other value leaves it shown.
	 */
	public ShareDialog(@NonNull Context context, String baseUrl, String thumbUrl,
					   String title, String description, String linkUrl, int flag) {
		super(context);

		this.baseUrl = baseUrl;
		this.thumbUrl = thumbUrl;
		this.title = title;
		this.description = description;
		this.linkUrl = linkUrl;

		if (flag == 1) {
			showCopyLink = false;
		}
	}

	/**
	 * 分享到微博
	 *
	 * @param bitmap 缩略图
	 */
	private void shareToWeibo(Bitmap bitmap) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		WebpageObject mediaObj = new WebpageObject();
		mediaObj.title = title;
		mediaObj.description = description;

		// 设置缩略图
		ByteArrayOutputStream out = null;
		try {
			try {
				out = new ByteArrayOutputStream();
				// JPEG at quality 85 into memory. If compress throws, thumbData stays unset and
				// the message is still sent.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				mediaObj.thumbData = out.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Closing in finally runs whether or not compression failed.
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		mediaObj.actionUrl = linkUrl;
		mediaObj.defaultText = "分享网页";
		message.mediaObject = mediaObj;

		// 发送请求消息到微博
		mWBAPI.shareMessage(message, false);
	}

	public ShareDialog(@NonNull Context context, String baseUrl, String thumbUrl,
					   String title, String description, String linkUrl, String sourceType) {
		super(context);

		this.baseUrl = baseUrl;
		this.thumbUrl = thumbUrl;
		this.title = title;
		this.description = description;
		this.linkUrl = linkUrl;
		this.sourceType = sourceType;
	}

	public ShareDialog(@NonNull Context context, String baseUrl, String thumbUrl, String title, String description,
					   String linkUrl, String sourceType, boolean showGameGroup,
					   String secretPassword, int surplusTime) {
		super(context);
		this.baseUrl = baseUrl;
		this.thumbUrl = thumbUrl;
		this.title = title;
		this.description = description;
		this.linkUrl = linkUrl;
		this.sourceType = sourceType;
		this.secretPassword = secretPassword;
		this.remainingSeconds = surplusTime;
		this.showGameGroup = showGameGroup;
	}

	/**
	 * Maps a row id to the package that must be installed: the two WEIXIN rows share one package
	 * and the two QQ rows another. Any other id returns false.
	 */
	private boolean isAppInstalled(int id) {
		boolean isInstalled = false;
		switch (id) {
			case R.id.ll_weixin:
			case R.id.ll_weixin_circle:
				isInstalled = ViewUtils2.isAppInstalled(mContext, "com.tencent.mm");
				break;
			case R.id.ll_qq:
			case R.id.ll_qq_zone:
				isInstalled = ViewUtils2.isAppInstalled(mContext, "com.tencent.mobileqq");
				break;
			default:
		}
		return isInstalled;
	}
	private String sourceType;
	@OnClick({R.id.ll_weixin, R.id.ll_weixin_circle,
			R.id.ll_qq, R.id.ll_qq_zone})
	public void share(View view) {
		// When the app is missing, a toast is shown and shareMedia, mWeb and shareType keep their
		// earlier values.
		if (!isAppInstalled(view.getId())) {
			com.lanvivia.voicemodel.utils.ToastUtil.show("未安装该应用");
			return;
		}

		// All four ids bound to this method have their own case, so the default branch of
		// mediaForViewId is not reached from here.
		shareMedia = mediaForViewId(view.getId());

		// Two trackers fire per share: a Umeng event with the media name, then ObtarenAgent with
		// the channel code.
		trackShareMedia(shareMedia.name());
		trackShare(channelCode(view.getId()));
		//“tab_mine_share_type”:“分享方式”

		mWeb = new UMWeb(linkUrl);
		mWeb.setTitle(title);
		mWeb.setDescription(description);

		// With a thumbnail URL the share is deferred: shareType 1 sends the handler down the UMWeb
		// path and the dialog closes in the Glide callback. Without one, the app icon is used as
		// the thumbnail and the sheet closes at once.
		if (StringUtils.isNotEmpty(thumbUrl)) {
			shareType = 1;
			thumbHandler.sendEmptyMessage(1);
		} else {
			mWeb.setThumb(new UMImage(mContext, BitmapUtils.fillBackground(-1, R.mipmap.dalong_icon)));
			shareViaPlatform(shareMedia, mWeb);
			dismiss();
		}
	}

	/**
	 * Read by the Glide callbacks in thumbHandler to pick how the share finishes. Any value other
	 * than 1 or 2 shares nothing there but still dismisses.
	 */
	private int shareType = 0;//分享类型 1：友盟平台分享; 2：微博
	/**
	 * Countdown length in seconds; 0 means no countdown. Only the ten-argument constructor sets
	 * it.
	 */
	private int remainingSeconds;

	@OnClick(R.id.ll_weibo)
	public void sinaShare() {
		if (ViewUtils2.isAppInstalled(mContext, "com.sina.weibo")) {
			trackShare(channelCode(R.id.ll_weibo));
			//“tab_mine_share_type”:“分享方式”
			AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,"
							+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");
			// The Weibo API is created and registered on each click before shareToWeibo, which
			// relies on mWBAPI being set.
			mWBAPI = WBAPIFactory.createWBAPI(mContext);
			mWBAPI.registerApp(mContext, authInfo);
			mWBAPI.setLoggerEnable(false);

			// Same deferral as in share, with shareType 2 routing the handler's callbacks to
			// shareToWeibo.
			if (StringUtils.isNotEmpty(thumbUrl)) {
				shareType = 2;
				thumbHandler.sendEmptyMessage(1);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dalong_icon);
				shareToWeibo(bitmap);
				dismiss();
			}
		} else {
			com.lanvivia.voicemodel.utils.ToastUtil.show("未安装该应用");
		}
	}

	/**
	 * Bound to the main looper, and msg.what is never read: each message starts a Glide load of
	 * thumbUrl. Messages still queued when dismiss runs are removed there, so they start no load.
	 */
	Handler thumbHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);

			ImageLoader.loadBitmap(mContext, thumbUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(@NonNull Bitmap thumb, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

					if (shareType == 1) {//平台分享
						UMImage thumbImg = new UMImage(mContext, BitmapUtils.fillBackground(-1, thumb));
						mWeb.setThumb(thumbImg);

						shareViaPlatform(shareMedia, mWeb);
					} else if (shareType == 2) {//微博
						Bitmap bitmap = BitmapUtils.fillBackground(-1, thumb);
						shareToWeibo(bitmap);
					}

					// After sharing, the sheet closes in this callback and in onLoadFailed alike.
					dismiss();
				}

				@Override
				public void onLoadFailed(@Nullable Drawable errorDrawable) {
					super.onLoadFailed(errorDrawable);

					// On load failure the app icon stands in for the thumbnail, so the share still
					// goes ahead.
					if (shareType == 1) {//平台分享
						mWeb.setThumb(new UMImage(mContext, BitmapUtils.fillBackground(-1, R.mipmap.dalong_icon)));

						shareViaPlatform(shareMedia, mWeb);
					} else if (shareType == 2) {//微博
						Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dalong_icon);
						shareToWeibo(bitmap);
					}

					dismiss();
				}
			});
		}
	};

	@OnClick(R.id.tv_game_group)
	public void gameGroup() {
		// The analytics code comes from ll_group ("16"), while the click itself comes from
		// tv_game_group.
		trackShare(channelCode(R.id.ll_group));//“tab_mine_share_type”:“分享方式”
		SocialBridge.getInstance().shareRoom();
		dismiss();
	}

	@OnClick(R.id.ll_secret)
	public void secretClick() {
		// The password dialog receives the roomNumber parsed in initView, which may be null; this
		// sheet then closes.
		new SecretPasswordShareDialog(mContext, secretPassword,sourceType,roomNumber).show();
		dismiss();
	}

	@OnClick(R.id.ll_copy_link)
	public void copyLink() {
		ClipboardUtils.copy(linkUrl);
		ToastUtil.getInstance().show(ResourceUtils.getString(R.string.already_copy_to_clipboard));
		trackShare(channelCode(R.id.ll_copy_link));
		dismiss();
	}

	// 将对应的分享平台转换为类型参数
	private SHARE_MEDIA mediaForViewId(int id) {
		switch (id) {
			case R.id.ll_weixin:
				return SHARE_MEDIA.WEIXIN;
			case R.id.ll_weixin_circle:
				return SHARE_MEDIA.WEIXIN_CIRCLE;
			case R.id.ll_qq:
				return SHARE_MEDIA.QQ;
			case R.id.ll_qq_zone:
				return SHARE_MEDIA.QZONE;
			case R.id.ll_weibo:
				return SHARE_MEDIA.SINA;
			default:
				return SHARE_MEDIA.WEIXIN_CIRCLE;
		}
	}

	/**
	 * shareViaPlatform
	 *
	 * @param platform : 分享平台
	 * @param mWeb     : 分享内容
	 */
	public void shareViaPlatform(SHARE_MEDIA platform, UMWeb mWeb) {
		// mContext is cast to Activity for ShareAction, so the dialog must be built with an
		// Activity context or this cast throws ClassCastException.
		if (mContext == null) {
			return;
		}
		new ShareAction((Activity) mContext).setPlatform(platform)
				.setCallback(shareListener)
				.withMedia(mWeb).share();
	}

	public void setShareListener(UMShareListener listener) {
		shareListener = listener;
	}


	@Override
	public void dismiss() {
		super.dismiss();
		// Any read of showCopyLink after a dismiss sees true, whatever flag the constructor was
		// given.
		showCopyLink = true;
		// Cancelling stops ticks from writing to the button after close; nulling lets show create
		// a new timer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// A null token removes every pending message and callback on thumbHandler.
		thumbHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 上报分享渠道统计
	 *
	 * @param channelCode 分享渠道编号
	 */
	private void trackShare(String channelCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("tab_mine_share_type", channelCode);
		params.put("title", title);
		params.put("productcode", productCode);

		// page_sign is "7" for "-1", "9" for "1", and "10" for any other non-empty value; a null
		// or empty sourceType leaves the key out.
		if (TextUtils.equals("-1", sourceType)) {
			params.put("page_sign", "7");
		} else if (!TextUtils.isEmpty(sourceType)) {
			if ("1".equals(sourceType)) {
				params.put("page_sign", "9");
			} else {
				params.put("page_sign", "10");
			}
		}
		ObtarenAgent.track(AppInfo.getContext(), "tab_mine_shar_with_award", params);
	}

	/**
	 * 视图id对应的分享渠道编号
	 *
	 * @param viewId
	 * @return
	 */
	private String channelCode(int viewId) {
		// Each row id maps to a fixed channel code; any other id, such as 0 from initView, gets
		// "60".
		String channel;
		switch (viewId) {
			case R.id.ll_weixin:
				channel = "3";
				break;
			case R.id.ll_weixin_circle:
				channel = "4";
				break;
			case R.id.ll_qq:
				channel = "1";
				break;
			case R.id.ll_qq_zone:
				channel = "2";
				break;
			case R.id.ll_weibo:
				channel = "15";
				break;
			case R.id.ll_copy_link:
				channel = "13";
				break;
			case R.id.ll_group:
				channel = "16";
				break;
			default:
				channel = "60";
		}
		return channel;
	}

	/**
	 * 友盟分享事件统计
	 */
	private void trackShareMedia(String shareMedia) {
		Map<String, String> map = new HashMap<>();
		map.put("shareMedia", shareMedia);
		// Appended as text: baseUrl "a?b=1" with WEIXIN gives "a?b=1&shareMedia = WEIXIN", with
		// the spaces around "=" kept.
		map.put("url", baseUrl + "&" + "shareMedia = " + shareMedia);
		MobclickAgent.onEvent(mContext, "FX_fenxiang", map);

	}

	/**
	 * An inner class, so its callbacks can update mTvGameGroup; ticks come every 1000 ms.
	 */
	public class ShareCountDownTimer extends CountDownTimer {
		public ShareCountDownTimer(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onFinish() {
			// Restores the game-group label and re-enables the button once the countdown ends.
			mTvGameGroup.setText(DalongApplication.getInstance().getString( R.string.share_game_group));
			mTvGameGroup.setEnabled(true);
			updateGameGroupButton(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is the milliseconds left, e.g. 29500 shows 29.
			mTvGameGroup.setText(ResourceUtils.getString(R.string.share_time_left, millisUntilFinished / 1000));
			// Reapplied on every tick, which keeps the disabled colours until onFinish.
			updateGameGroupButton(false);
		}
	}
}
