/*
 * Builds a BasicWebViewDelegate with no JavaScript bridge and no file picker each time the view is
 * created, and destroys it together with the view.
 */
package com.lornelia.cloud.app.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lornelia.cloud.R;

/**
 * A home tab that shows a web page; the page is loaded when the tab's view is made.
 */
public class WebViewFragment extends Fragment {

    private static final String URL_KEY = "url";

    private WebViewDelegate webBridge;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        // The progress bar comes from the fragment layout, while the delegate looks up the error
        // view in the host activity.
        webBridge = new BasicWebViewDelegate(getActivity(), (ProgressBar) root.findViewById(R.id.webViewAct_progressBar), null, false);
        webBridge.attachTo((FrameLayout) root.findViewById(R.id.fl_webview));
        // attachTo and init come before the load, so the clients are in place for the first page.
        webBridge.init();
        // With no arguments the url is null, which loadUrl ignores, leaving the page blank.
        String url = getArguments() != null ? getArguments().getString(URL_KEY) : null;
        webBridge.setOriginalUrl(url);
        webBridge.loadUrl(url);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeated onDestroyView, or one with no view made, do
        // nothing.
        if (webBridge != null) {
            webBridge.destroy();
            webBridge = null;
        }
        super.onDestroyView();
    }
}
