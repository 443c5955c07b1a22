/*
 * Wraps one WebView, made in the constructor and used for this delegate's whole life. The owner
 * calls attachTo, then init, then setOriginalUrl and loadUrl, and destroy when the screen goes;
 * onActivityResult must be forwarded from the activity for file picks to finish. The clients set
 * up in init drive the progress bar and the error view. They keep at most one pending file-picker
 * callback, which is answered by onActivityResult, by a newer picker request or by destroy.
 */
package com.lornelia.cloud.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lornelia.cloud.R;

/**
 * A plain WebView: JavaScript and storage on, http(s) links open in place and other schemes in the
 * app that handles them, the progress bar follows the load, a failed page shows the screen's
 * error view, and the host's {@code @JavascriptInterface} methods are reachable as
 * {@code window.android}. With file choosing on, a page's file input opens the system picker.
 */
public class BasicWebViewDelegate implements WebViewDelegate {

    public static final String JS_BRIDGE_NAME = "android";
    /**
     * Request code for the file picker; onActivityResult ignores any result carrying a different
     * code.
     */
    static final int REQUEST_FILE_CHOOSER = 0x5a1;

    private final Activity activity;
    private final ProgressBar progressBar;
    private final Object jsBridge;
    private final boolean fileChooser;
    private final WebView webView;
    private String originalUrl;
    /**
     * Pending callback of a page's file input; non-null only between a picker being launched and
     * its answer.
     */
    private ValueCallback<Uri[]> filePathCallback;

    BasicWebViewDelegate(Activity activity, ProgressBar progressBar, Object jsBridge, boolean fileChooser) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.jsBridge = jsBridge;
        this.fileChooser = fileChooser;
        this.webView = new WebView(activity);
    }

    public static WebViewDelegate create(Activity activity, ProgressBar progressBar) {
        return new BasicWebViewDelegate(activity, progressBar, activity, false);
    }

    @Override
    public void attachTo(ViewGroup container) {
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // With a null bridge, as WebViewFragment passes, the page gets no window.android object.
        if (jsBridge != null) {
            webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);
        }
        // Downloads go to the activity only when it implements DownloadListener; otherwise no
        // download listener is set.
        if (activity instanceof DownloadListener) {
            webView.setDownloadListener((DownloadListener) activity);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself; any other
                // scheme, such as tel:, is sent to ACTION_VIEW instead.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // If no app handles the scheme, the exception is swallowed and true is still
                // returned, so the WebView does not try to load the link either.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the error view, so a broken image or iframe does
                // not cover the page; a null request counts as the main frame.
                if (request == null || request.isForMainFrame()) {
                    showError();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // With file choosing off, false is returned and the callback is not kept.
                if (!fileChooser) {
                    return false;
                }
                // A callback that is still pending is answered with null before it is replaced, so
                // the earlier input gets a cancel before the new one takes over.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (Exception e) {
                    // If the picker can't start, the callback is dropped and false is returned.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    private void showProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        // The bar hides at 100 or more; for example, 45 shows it filled to 45, and 100 hides it.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(progress);
    }

    private void showError() {
        View errView = activity.findViewById(R.id.webViewAct_errView);
        if (errView != null) {
            errView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadUrl(String url) {
        // A null or empty url is ignored, leaving the current page as it is.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setOriginalUrl(String url) {
        originalUrl = url;
    }

    /**
     * The page shown now; before the first load ends, the url the screen was opened with.
     */
    @Override
    public String getUrl() {
        String url = webView.getUrl();
        return TextUtils.isEmpty(url) ? originalUrl : url;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void destroy() {
        // Any pending file input is answered with null first, so the page isn't left with an open
        // request once the view is gone.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        // The WebView is taken out of its parent and its bridge detached before destroy is called.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.removeJavascriptInterface(JS_BRIDGE_NAME);
        webView.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving with no picker pending, are ignored here.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult turns the picker's result code and intent into the Uri array for the page;
        // the callback is then cleared so it is answered once.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
