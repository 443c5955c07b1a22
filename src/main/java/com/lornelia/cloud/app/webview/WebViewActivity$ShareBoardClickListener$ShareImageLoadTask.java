package com.lornelia.cloud.app.webview;

import com.bumptech.glide.request.target.Target;
import com.lornelia.cloud.util.ImageLoadUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

class WebViewActivity$ShareBoardClickListener$ShareImageLoadTask implements Runnable {

    final WebViewActivity$ShareBoardClickListener clickListener;
    final SHARE_MEDIA platform;

    WebViewActivity$ShareBoardClickListener$ShareImageLoadTask(WebViewActivity$ShareBoardClickListener clickListener, SHARE_MEDIA platform) {
        this.clickListener = clickListener;
        this.platform = platform;
    }

    @Override
    public void run() {
        WebViewActivity$ShareBoardClickListener$ShareImageLoadTask$ShareImageTarget shareImageTarget =
                new WebViewActivity$ShareBoardClickListener$ShareImageLoadTask$ShareImageTarget(this);
        ImageLoadUtil.loadBitmap(clickListener.activity.getApplicationContext(), clickListener.imageUrl, (Target) shareImageTarget);
    }

}
