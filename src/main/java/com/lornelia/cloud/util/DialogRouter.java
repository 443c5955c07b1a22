package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;

/**
 * Opens what a banner links to: click type "1" a web page (with the banner's position for the
 * page's event), "2" an app link. Other types open nothing.
 */
public final class DialogRouter {

    private DialogRouter() {
    }

    public static void open(Context context, BannerInfo.BannerInfoDetial banner, int position) {
        if (context == null || banner == null) {
            return;
        }
        if ("1".equals(banner.getClick_type())) {
            WebViewActivity.openWebView(context, banner.getTitle(), banner.getClick_url(), position, 0);
        } else if ("2".equals(banner.getClick_type())) {
            ActivityRouter.route(context, banner.getClick_url());
        }
    }

    public static void show(Context context, BannerInfo.BannerInfoDetial banner, int position) {
        open(context, banner, position);
    }

    public static void handleBanner(Context context, BannerInfo.BannerInfoDetial banner, int position) {
        open(context, banner, position);
    }
}
