package com.lornelia.cloud.app.webview;

import android.content.Intent;
import android.view.ViewGroup;

/**
 * The web view a screen shows its page in, with the calls the screen makes on it.
 */
public interface WebViewDelegate {

    void attachTo(ViewGroup container);

    /**
     * Sets the page up: settings, clients and the JavaScript bridge.
     */
    void init();

    void loadUrl(String url);

    void setOriginalUrl(String url);

    String getUrl();

    boolean canGoBack();

    void goBack();

    void reload();

    void destroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
