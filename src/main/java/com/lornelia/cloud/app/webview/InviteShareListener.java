/*
 * Follows an invite share. On success it runs the activity's share task and shows the
 * share-success dialog, unless the activity's inviteDialogShown flag is already set. Start, error
 * and cancel do nothing.
 */
package com.lornelia.cloud.app.webview;

import com.lornelia.cloud.wiget.dialog.ShareSuccessDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InviteShareListener implements UMShareListener {

    final WebViewActivity activity;
    final String inviteTitle;
    final String inviteDesc;
    final String inviteImage;

    InviteShareListener(WebViewActivity activity, String title, String desc, String imageUrl) {
        this.activity = activity;
        this.inviteTitle = title;
        this.inviteDesc = desc;
        this.inviteImage = imageUrl;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // InviteShareDialogListener sets this flag after a tap in the dialog, so later successful
        // shares skip both the task and the dialog.
        if (activity.inviteDialogShown) {
            return;
        }
        activity.doShareTask2();

        ShareSuccessDialog dialog = new ShareSuccessDialog(activity);
        dialog.setListener(new InviteShareDialogListener(this));
        dialog.show();

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

}
