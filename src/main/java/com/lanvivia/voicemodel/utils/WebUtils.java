/*
 * Page-finished events arrive on the main thread from the WebViewClient, while the script bridge
 * is moved onto it through a main-looper Handler; both drop the event when no lifecycle is set.
 */
package com.lanvivia.voicemodel.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.voicerecharge.IWebLifeCycle;

/**
 * The one shared WebView of the dress-up pages: obt() makes it (once), load() opens a page in it,
 * release() takes it out of its parent and destroys it. The page's end and the order-finished
 * call of the page's script go to the IWebLifeCycle set last.
 */
public class WebUtils {

    private static final WebUtils INSTANCE = new WebUtils();

    private final Handler main = new Handler(Looper.getMainLooper());
    private WebView webView;
    private IWebLifeCycle webLifeCycle;

    private WebUtils() {
    }

    public static WebUtils INST() {
        return INSTANCE;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView obt() {
        if (webView == null) {
            // Built with the application context, so the view is not tied to an activity's
            // context.
            webView = new WebView(App.get());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webLifeCycle != null) {
                        webLifeCycle.onPageFinish();
                    }
                }
            });
            // Exposed to page script as window.android, so a page calls
            // android.getOrderFinish(id).
            webView.addJavascriptInterface(new PageBridge(), "android");
        }
        return webView;
    }

    public void load(String url) {
        // Creates the view first when none exists, including after release().
        obt().loadUrl(url);
    }

    public void setIWebLifeCycle(IWebLifeCycle webLifeCycle) {
        this.webLifeCycle = webLifeCycle;
    }

    public void release() {
        webLifeCycle = null;
        if (webView == null) {
            return;
        }
        // The view is detached from its current parent before being destroyed, and the field
        // nulled so a later obt() builds a new one.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

    private class PageBridge {
        @JavascriptInterface
        public void getOrderFinish(final String orderId) {
            // JavascriptInterface methods run on a WebView background thread, so the call is
            // posted to the main thread; the lifecycle is read there, so one cleared by release()
            // in between gets nothing.
            main.post(() -> {
                if (webLifeCycle != null) {
                    webLifeCycle.getOrderFinish(orderId);
                }
            });
        }
    }
}
