package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.ServiceHelper;
import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages from links: a web address opens the web view, an app link (dalong://...)
 * the screen that takes it. A screen opened from a link reads the link's query parameters as its
 * extras once parseIntent (or one of its other names) ran.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    public static void route(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            WebViewActivity.openWebViewByType(context, "", url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            DebugLogger.log("ActivityRouter", "no screen for " + url);
            return;
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String url) {
        route(context, url);
    }

    public static void openUrl(Context context, String url) {
        route(context, url);
    }

    /**
     * Copies the query parameters of the link the intent carries into its extras (extras already
     * given win) and records which page the link opened.
     */
    public static void parseIntent(Intent intent, String source) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque()) {
            return;
        }
        Bundle extras = intent.getExtras();
        for (String name : data.getQueryParameterNames()) {
            if (extras == null || !extras.containsKey(name)) {
                intent.putExtra(name, data.getQueryParameter(name));
            }
        }
        Map<String, Object> properties = new HashMap<>(2);
        properties.put("source", source);
        properties.put("link", data.toString());
        ObtarenAgent.track(AppInfo.getContext(), "route_open", properties);
    }

    public static void handleIntent(Intent intent, String source) {
        parseIntent(intent, source);
    }

    public static void handleLaunchIntent(Intent intent, String source) {
        parseIntent(intent, source);
    }

    public static void setSource(Intent intent, String source) {
        parseIntent(intent, source);
    }

    /** A parameter of the intent: its extra, else the query parameter of its link. */
    public static String getParam(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        String value = intent.getStringExtra(name);
        Uri data = intent.getData();
        if (value == null && data != null && !data.isOpaque()) {
            value = data.getQueryParameter(name);
        }
        return value;
    }

    /**
     * Opens a page of the app that a web page asks for: a link is routed, else the home screen
     * takes the page name as its path (with the product code); isNeedConnectGame "1" connects
     * to the product's game at once.
     */
    public static void startClientPage(Context context, String clientPage, String productCode,
                                       String isNeedConnectGame) {
        if (context == null || TextUtils.isEmpty(clientPage)) {
            return;
        }
        if (clientPage.contains("://")) {
            route(context, clientPage);
        } else {
            Intent intent = new Intent(context, HomePageActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("path", clientPage);
            intent.putExtra("productCode", productCode);
            context.startActivity(intent);
        }
        if ("1".equals(isNeedConnectGame) && !TextUtils.isEmpty(productCode) && context instanceof Activity) {
            ServiceHelper.getInstance().connect((Activity) context, productCode);
        }
    }
}
