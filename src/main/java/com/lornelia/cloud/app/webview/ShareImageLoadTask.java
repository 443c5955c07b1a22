package com.lornelia.cloud.app.webview;

import com.bumptech.glide.request.target.Target;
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
        ShareImageTarget shareImageTarget = new ShareImageTarget(this);
        ImageLoadUtil.loadBitmap(clickListener.activity.getApplicationContext(), clickListener.imageUrl, (Target) shareImageTarget);
    }

}
