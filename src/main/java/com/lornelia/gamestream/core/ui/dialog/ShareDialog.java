/*
 * Share panel inside the stream. Each channel button dismisses the panel, then hands the app's
 * share data, or a built-in default, to the DLUMshare bridge. The result comes back as a toast.
 * The copy button puts the share link on the clipboard.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * 串流内分享面板：QQ、QQ 空间、微信、朋友圈或复制链接，经 GameStreamInit 注入的分享桥发出。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dl_prompt_dialog);
        this.activity = activity;
    }

    /**
     * 当前界面可以弹出分享。
     */
    public static boolean isAvailable(Activity activity) {
        // Checks only for a null or finishing activity.
        return activity != null && !activity.isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_dialog_share);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_copy_link).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // Unlike BaseStreamDialog, a touch outside this panel closes it.
        setCanceledOnTouchOutside(true);
    }

    private ShareData getShareData() {
        // App-provided data wins. Otherwise a default is built on every call, with localized title
        // and description and a fixed jump URL.
        ShareData shareData = ConfigFromApp.SHARE_DATA;
        if (shareData == null) {
            shareData = new ShareData();
            shareData.setShareTitle(activity.getString(R.string.dl_default_share_title));
            shareData.setShareDesc(activity.getString(R.string.dl_default_share_desc));
            shareData.setShareIcon("");
            shareData.setJumpUrl("https://www.share-home.example");
        }
        return shareData;
    }

    private void share(String channel) {
        DLUMshare.getInstance().onShare(activity, channel, getShareData(), new IUMShare.ShareResultListener() {
            @Override
            public void onShareResult(boolean success, String msg) {
                // The result can arrive after the screen is gone, so the toast is shown only while
                // the activity is not finishing.
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every button, so the cancel button needs no branch of its own.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_share_qq) {
            share("QQ");
        } else if (id == R.id.tv_share_qzone) {
            share("QQZoom");
        } else if (id == R.id.tv_share_wechat) {
            share("WeChat");
        } else if (id == R.id.tv_share_wechat_circle) {
            share("WeChatCircle");
        } else if (id == R.id.tv_share_copy_link) {
            CommonUtils.copyContentToClipboard(activity, getShareData().getJumpUrl());
            Toast.makeText(activity, R.string.dl_copy_link_success, Toast.LENGTH_SHORT).show();
        }
    }
}
