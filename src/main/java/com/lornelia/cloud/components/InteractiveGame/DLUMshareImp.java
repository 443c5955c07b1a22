/*
 * Shares a web link through the Umeng share SDK to QQ, QZone, WeChat or WeChat Moments and reports
 * the outcome. onShare maps the channel name to a platform, builds a UMWeb card from ShareData and
 * starts a ShareAction with a ShareCallback. The callback then records analytics through
 * trackShare, posts a signed pageShare request and tells the stored listener. The listener and
 * share URL live in fields, so a later onShare call replaces what callbacks still pending from an
 * earlier share will see.
 */
package com.lornelia.cloud.components.InteractiveGame;

import android.app.Activity;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.BitmapUtils;
import com.lornelia.cloud.util.ShareUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.dlbaselib.util.Toast2;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.task.IUMShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DLUMshareImp implements IUMShare {
    /**
     * Jump URL of the latest share; trackShare reads it when a result arrives.
     */
    private String mShareUrl;

    /**
     * Stored by each onShare that passes the first two checks and kept after the result; every
     * callback outcome is reported to it.
     */
    private ShareResultListener listener;

    @Override
    public void onShare(Activity activity, String channel, ShareData shareData, ShareResultListener listener) {
        // With no data the call returns silently, and the listener is neither stored nor notified.
        if (shareData == null) {
            return;
        }
        if (ApkInstallUtil.isLimitedVersion()) {
            Toast2.show("暂不支持分享");
            return;
        }
        this.listener = listener;
        // QQ is the default, so an unrecognised or null channel still shares to QQ; the
        // literal-first equals calls make a null channel safe to compare.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
        if ("QQ".equals(channel)) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if ("QQZoom".equals(channel)) {
            shareMedia = SHARE_MEDIA.QZONE;
        } else if ("WeChat".equals(channel)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if ("WeChatCircle".equals(channel)) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        // Returns when the target app is reported missing; the listener is already stored by now
        // but receives no result for this call.
        if (ShareUtils.INSTANCE.checkAppNotInstalled(activity, shareMedia)) {
            return;
        }

        mShareUrl = shareData.getJumpUrl();

        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(shareData.getShareTitle());
        // Without an icon URL the thumbnail falls back to a bundled mipmap passed through
        // BitmapUtils.fillBackground.
        if (TextUtils.isEmpty(shareData.getShareIcon())) {
            web.setThumb(new UMImage(activity, BitmapUtils.fillBackground(-1, R.mipmap.dalong_icon)));
        } else {
            web.setThumb(new UMImage(activity, shareData.getShareIcon()));
        }
        web.setDescription(shareData.getShareDesc());
        // The outcome comes back through ShareCallback, which carries this ShareData's statistics
        // type for the server report.
        new ShareAction(activity)
                .setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new ShareCallback(shareData.getStatisticsType()))
                .share();
    }

    /**
     * As an inner class it reads the outer listener and mShareUrl when a callback runs, not the
     * values present when sharing started.
     */
    private class ShareCallback implements UMShareListener {

        private String shareType;

        ShareCallback(String shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Maps the platform to tracking codes 1 to 4 in the same order as the channel mapping
            // in onShare; any other platform skips tracking, but the server report and success
            // notice still run.
            if (platform.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                trackShare("1");
            } else if (platform.ordinal() == SHARE_MEDIA.QZONE.ordinal()) {
                trackShare("2");
            } else if (platform.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                trackShare("3");
            } else if (platform.ordinal() == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                trackShare("4");
            }

            // The type is sent as empty text when the ShareData had none.
            Map<String, String> map = new HashMap<>(4);
            map.put("type", shareType == null ? "" : shareType);
            map.put("uname", SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""));
            map.put("", SharedPrefs.getValue(AppInfo.getContext(), "", ""));
            // The signature is built from the fields before auth is added, so auth is not part of
            // its own signed input.
            String signStr = ParamSigner.buildSignString(map);
            String auth = AuthUtil.createAuth(signStr);
            map.put("auth", auth);
            // Both callbacks are empty, so a failed report is not retried and does not change what
            // the listener is told.
            ApiFactory.getApi().pageShare(map).enqueue(new Callback<SimpleResult>() {
                @Override
                public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                }

                @Override
                public void onFailure(Call<SimpleResult> call, Throwable t) {

                }
            });
            // The success notice is sent right after enqueueing, without waiting for the server
            // reply.
            if (listener != null) {
                listener.onShareResult(true, AppInfo.getContext().getString(R.string.share_success));
            }


        }

        /**
         * Errors skip tracking and the server report and only notify the listener with the failure
         * text.
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (listener != null) {
                listener.onShareResult(false, AppInfo.getContext().getString(R.string.share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel also reports false, differing from an error only in the message string.
            if (listener != null) {
                listener.onShareResult(false, AppInfo.getContext().getString(R.string.share_cancel));
            }

        }
    }


    /**
     * Sends one ObtarenAgent event with the platform code as its only parameter.
     */
    private void trackShare(String type) {
        // Returns early only when mShareUrl is empty and also not equal to
        // AppConstants.activityShareUrl; in every other case the event is sent.
        if (TextUtils.isEmpty(mShareUrl) && !AppConstants.activityShareUrl.equals(mShareUrl)) {
            return;
        }
        Map<String, Object> param = new HashMap<>(1);
        param.put("tab_mine_share_type", type);
        ObtarenAgent.track(AppInfo.getContext(), "tab_mine_shar_with_award", param);
    }
}
