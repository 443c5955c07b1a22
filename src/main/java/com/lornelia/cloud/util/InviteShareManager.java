/*
 * Shows a share bar at the bottom of an activity's window, with a title and three platform
 * buttons. show() closes any earlier bar and checks that the host is a live Activity whose parent
 * view is attached. It then builds the bar, wires each button through bind(), and shows it as a
 * PopupWindow. The one window field in the process-wide instance holds the current bar, and
 * dismiss() closes and clears it. A tap checks the platform's app through ShareUtils before
 * sending desc with the image at imageUrl.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The invite page's share bar at the bottom of the screen: its title, and one button per platform
 * that shares the invite picture with its text. One bar at a time; the page hides it while the
 * keyboard is up.
 */
public final class InviteShareManager {

    private static final InviteShareManager INSTANCE = new InviteShareManager();

    /**
     * The bar now showing, or null; held by the singleton, so dismiss() from any screen reaches
     * it.
     */
    private PopupWindow window;

    private InviteShareManager() {
    }

    public static InviteShareManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, View parent, String title, String desc, String imageUrl) {
        // Closing first means a second show() replaces the earlier bar instead of stacking a new
        // one over it.
        dismiss();
        // showAtLocation needs the window token of an attached view, so a detached parent or a
        // finishing or non-Activity context leaves the bar unshown.
        if (!(context instanceof Activity) || parent == null || parent.getWindowToken() == null
                || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_invite_share, null);
        ((TextView) view.findViewById(R.id.tv_invite_title)).setText(title);
        bind(view, R.id.tv_invite_wechat, SHARE_MEDIA.WEIXIN, activity, desc, imageUrl);
        bind(view, R.id.tv_invite_circle, SHARE_MEDIA.WEIXIN_CIRCLE, activity, desc, imageUrl);
        bind(view, R.id.tv_invite_qq, SHARE_MEDIA.QQ, activity, desc, imageUrl);
        // Passing false as focusable keeps focus with the page beneath.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static void bind(View root, int id, SHARE_MEDIA media, Activity activity, String desc, String imageUrl) {
        // The listener captures this call's activity, text and image, so each bar shares what it
        // was shown with.
        root.findViewById(id).setOnClickListener(v -> {
            // A true result means the platform's app is missing, and the tap sends nothing.
            if (ShareUtils.INSTANCE.checkAppNotInstalled(activity, media)) {
                return;
            }
            new ShareAction(activity).setPlatform(media).withText(desc)
                    .withMedia(new UMImage(activity, imageUrl)).share();
        });
    }

    public void dismiss() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
            // Cleared even when the bar is already hidden, so a stale window is never dismissed
            // twice.
            window = null;
        }
    }
}
