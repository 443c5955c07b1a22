/*
 * Starts loading the share image as a bitmap with the application context, and hands the result to
 * a ShareImageTarget, which shares it on the chosen platform.
 */
package com.lornelia.cloud.app.webview;

import com.lornelia.cloud.util.ImageLoadUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareImageLoadTask implements Runnable {

    final ShareBoardClickListener clickListener;
    final SHARE_MEDIA platform;

    ShareImageLoadTask(ShareBoardClickListener clickListener, SHARE_MEDIA platform) {
        this.clickListener = clickListener;
        this.platform = platform;
    }

    @Override
    public void run() {
        ImageLoadUtil.loadBitmap(clickListener.activity.getApplicationContext(), clickListener.imageUrl, new ShareImageTarget(this));
    }

}
