/*
 * Shows a web page from h5Url in a WebView sized to 80% of the screen width and half its height,
 * with a close image. onCreateView inflates the layout, configures the WebView, sizes it and
 * starts loading the page. setUiBeforShow wires the close handler, which reports a close event,
 * dismisses the dialog and then stops and destroys the WebView. There is no listener and no
 * impression event here.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class WebDialog extends BaseDialog<WebDialog> {

    private static final String TAG = "WebDialog";

    private Context context;
    private WebView webView;
    private ImageView backView;
    private String h5Url;
    private String activityId;

    public WebDialog(Context context, String activityId, String h5Url) {
        super(context);
        this.context = context;
        this.h5Url = h5Url;
        this.activityId = activityId;
    }


    @Override
    public View onCreateView() {
        LogUtils.d(TAG, "onCreateView");

        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.web_view, null);
        webView = inflate.findViewById(R.id.webview_h5);
        backView = inflate.findViewById(R.id.ad_back);

        // 初始化设置web容器
        WebSettings webSettings = webView.getSettings();
        // JavaScript and script-opened windows are allowed, while file access, including from file
        // URLs, is turned off. Wide viewport with overview mode fits the page to the view width,
        // and pinch zoom works without the on-screen zoom controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setAllowFileAccess(false); //不允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true); //设置具有缩放功能
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //单列布局
        webSettings.setSupportZoom(true); //支持缩放

        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // 设置宽高适配
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // For a 1080 x 1920 screen the view becomes 864 x 960 pixels.
        params.width = (int) (width * 0.80);
        params.height = (int) (height * 0.5);
        webView.setLayoutParams(params);
        LogUtils.i(TAG, "width = " + width + "; height = " + height);

        // Loading starts here, while the view is being built.
        webView.loadUrl(h5Url);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG, "setUiBeforShow");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG,"backView dismiss");
                CommonUtils.uploadEvent("$closeDialog", 3, activityId);
                dismiss();
                // stopLoading ends any load still in progress, and after destroy this WebView
                // cannot be used again.
                webView.stopLoading();
                webView.destroy();
            }
        });

    }

}
