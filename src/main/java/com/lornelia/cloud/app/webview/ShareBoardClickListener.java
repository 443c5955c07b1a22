/*
 * Handles a platform tap on the share board: the platform's name is always tracked, and only in
 * MODE_SECOND is the image at imageUrl loaded and shared to that platform.
 */
package com.lornelia.cloud.app.webview;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享面板点击(见{@link WebViewActivity#showShareBoard})
 */
class ShareBoardClickListener implements ShareBoardlistener {

    final WebViewActivity activity;
    final int mode;
    final String imageUrl;
    final String shareType;

    ShareBoardClickListener(WebViewActivity activity, int mode, String imageUrl, String shareType) {
        this.activity = activity;
        this.mode = mode;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        activity.trackShareMedia(share_media.name());
        if (WebViewActivity.WebViewConstants.MODE_SECOND == mode) {
            // Posted to the UI thread, where ShareImageLoadTask starts the image load; shareType
            // later tags the share's result listener.
            activity.runOnUiThread(new ShareImageLoadTask(this, share_media));
        }
    }

}
