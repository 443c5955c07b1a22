package com.lornelia.cloud.app.webview;

import android.webkit.CookieManager;

import com.lornelia.cloud.mode.ApiFactory;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hands the login cookies to the web views, so the app's pages open signed in.
 */
public class WebCookieHelper {

    private WebCookieHelper() {
    }

    /**
     * Sets each name and value as a cookie of the site the app's pages load from.
     */
    public static void setCookies(Map<String, ?> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Set<String> sites = new LinkedHashSet<>();
        sites.add(ApiFactory.getBaseUrl());
        sites.add(ApiFactory.getGatewayUrl());
        for (String site : sites) {
            for (Map.Entry<String, ?> cookie : cookies.entrySet()) {
                if (cookie.getKey() != null) {
                    cookieManager.setCookie(site, cookie.getKey() + "=" + cookie.getValue() + "; path=/");
                }
            }
        }
        cookieManager.flush();
    }
}
