/*
 * Asks the user to complete real-name verification, with an optional left button and a right
 * button that opens the verification page. The buttons are bound in onCreate after the content
 * layout is set. Every tap stores the current time in shared preferences, tells the optional
 * listener which button was pressed, and sends a "certification" tracking event with an action
 * code. Creation itself sends code "1". Every dismiss posts a DialogDismissEvent on the app event
 * bus.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.DateUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.model.DialogDismissEvent;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.SharedPrefs;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthDialog extends AlertDialog implements View.OnClickListener{

    /**
     * Values passed to onHintBtnClicked to tell the two buttons apart.
     */
    public static final int HINT_LEFT = 1;
    public static final int HINT_RIGHT = 2;
    // 当前是否显示左边按钮
    private boolean showLeftButton;
    private RealNameAuthListener listener;
    private Button leftButton;
    private Button rightButton;
    private View divider;


    public RealNameAuthDialog(Context context, boolean showLeftButton) {
        super(context, R.style.loading_dialog);
        this.showLeftButton = showLeftButton;
    }

    /**
     * Must run after setContentView, because before that findViewById finds none of these views.
     */
    private void initViews() {
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        divider = findViewById(R.id.view_line);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The divider is hidden along with the button, so the right button stands alone.
        if (!showLeftButton) {
            //隐藏左边按钮和分隔线
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            //显示左边按钮和分隔线
            leftButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Posted after every dismiss, whichever path caused it.
        super.dismiss();
        EventBus.getInstance().post(new DialogDismissEvent());
    }

    @Override
    public void onClick(View v) {
        // Written for a tap on either button, before the tap is handled.
        SharedPrefs.putValue("key_real_name_auth_dialog_showed_time", DateUtils.getCurrentTime());
        if (v.equals(leftButton)) {
            if (listener != null) {
                listener.onHintBtnClicked(HINT_LEFT);
            }
            Map<String, Object> param = new HashMap<>();
            param.put("certification_action", "2");
            ObtarenAgent.track(AppInfo.getContext(), "certification", param);
            // Only the left button dismisses; the right button leaves the dialog open behind the
            // web page.
            dismiss();
        } else if (v.equals(rightButton)) {
            if (listener != null) {
                listener.onHintBtnClicked(HINT_RIGHT);
            }
            WebViewActivity.openWebViewByType(getContext(), getContext().getString(R.string.verified), AppConstants.identityCardUrl);
            Map<String, Object> param = new HashMap<>();
            param.put("certification_action", "3");
            ObtarenAgent.track(AppInfo.getContext(), "certification", param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name_auth);
        // Back-key cancel and outside-touch cancel are both off, so inside this class only the
        // left button closes the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false); //不能触摸外部取消。
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus a fixed margin dimension. For example, a 1080 px
        // screen with a 200 px margin gives 880.
        lp.width =  (int) (ScreenUtil.getScreenW() - getContext().getResources().getDimension(R.dimen.px208));
        lp.gravity = Gravity.CENTER;

        initViews();
        // Sent once per onCreate, marking that the dialog was displayed.
        Map<String, Object> param = new HashMap<>();
        param.put("certification_action", "1");
        ObtarenAgent.track(AppInfo.getContext(), "certification", param);
    }

    public interface RealNameAuthListener {
        /**
         * 按钮被点击后的回调
         * @param hintType 按钮类型（左边按钮或者右边按钮）
         */
        void onHintBtnClicked(int hintType);
    }

    /**
     * Optional: both click paths check for null.
     */
    public void setHintListener(RealNameAuthListener l) {
        this.listener = l;
    }


}
