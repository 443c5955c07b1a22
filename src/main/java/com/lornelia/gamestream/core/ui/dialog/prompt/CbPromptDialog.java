/*
 * Prompt with a checkbox whose views are built in onCreate. For type 1 the texts are filled in,
 * and a right click with the box checked saves a "not today" flag and the current time in
 * SPController before the listener hears the click. Every button dismisses the dialog before its
 * listener call.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;

/**
 * 带“今日不再提醒”勾选框的提示框。type 1 是计费网络（手机流量）提醒：勾选后点右侧按钮，
 * 当天不再提醒（写入 key_is_phonetraffic_not_notify_today 和时间）。
 */
public class CbPromptDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_PHONE_TRAFFIC = 1;

    /**
     * Fixed at construction. Only TYPE_PHONE_TRAFFIC changes texts or saves anything.
     */
    private final int type;
    private CheckBox checkBox;
    private OnPhonetrafficEventListener listener;

    public CbPromptDialog(Context context, int type) {
        super(context, R.style.dl_prompt_dialog);
        this.type = type;
        // Neither the back key nor an outside touch closes it, so the two buttons are the only
        // exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_dialog_cb_prompt);
        TextView content = findViewById(R.id.tv_cb_prompt_content);
        TextView left = findViewById(R.id.btn_cb_prompt_left);
        TextView right = findViewById(R.id.btn_cb_prompt_right);
        checkBox = findViewById(R.id.cb_prompt_not_notify);
        // Any other type keeps the layout's own texts.
        if (type == TYPE_PHONE_TRAFFIC) {
            content.setText(R.string.dl_phone_traffic_tip);
            left.setText(R.string.dl_phone_traffic_to_wifi);
            right.setText(R.string.dl_phone_traffic_continue);
            checkBox.setText(R.string.dl_not_notify_today);
        }
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        // Reports each toggle at once. Nothing is saved until the right button is clicked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCbClicked(isChecked);
                }
            }
        });
    }

    public void setListener(OnPhonetrafficEventListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        // False before onCreate, while checkBox is still null.
        return checkBox != null && checkBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_cb_prompt_left) {
            if (listener != null) {
                listener.onLeftBtnClicked();
            }
        } else {
            // Saved only for type 1 with the box checked. A left click saves nothing, even with
            // the box checked.
            if (type == TYPE_PHONE_TRAFFIC && isChecked()) {
                SPController.getInstance().setBooleanValue("key_is_phonetraffic_not_notify_today", true);
                // The click time is saved with the flag, in milliseconds since the epoch.
                SPController.getInstance().setLongValue("key_phonetraffic_not_notify_time", System.currentTimeMillis());
            }
            if (listener != null) {
                listener.onRightBtnClicked();
            }
        }
    }

    public interface OnPhonetrafficEventListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();

        void onCbClicked(boolean isChecked);
    }
}
