package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * The web view for accounts whose login enables the full browser: the plain web view with page
 * file inputs opening the system picker.
 */
public class WebViewDelegateFactory {

    private WebViewDelegateFactory() {
    }

    public static WebViewDelegate create(Activity activity, ProgressBar progressBar) {
        return new BasicWebViewDelegate(activity, progressBar, activity, true);
    }
}
