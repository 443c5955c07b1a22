/*
 * Base class for the stream dialogs. Subclasses fill the frame with setTexts, toggle the close
 * icon, and override the three click hooks. Each hook dismisses unless it is overridden.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * Shared frame of the stream screen's dialogs (layout dl_dialog_stream_common): an optional
 * title, a message, an optional image, a close icon and up to two buttons.
 */
abstract class BaseStreamDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final ImageView imageView;
    protected final ImageView closeView;
    protected final TextView leftButton;
    protected final TextView rightButton;

    /**
     * The views are bound in the constructor, so subclasses can use the protected fields right
     * after super(context).
     */
    BaseStreamDialog(Context context) {
        super(context, R.style.dl_prompt_dialog);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_dialog_stream_common);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_message);
        imageView = findViewById(R.id.iv_dialog_image);
        closeView = findViewById(R.id.iv_dialog_close);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClicked();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClicked();
            }
        });
        // Touching outside never closes these dialogs. The back key still cancels unless a
        // subclass calls setCancelable(false).
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty title or button label hides that view. The message view is never hidden,
     * even when its text is empty. Example: setTexts(null, msg, null, "OK") shows only the message
     * and the right button.
     */
    protected void setTexts(String title, String message, String left, String right) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        leftButton.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        leftButton.setText(left);
        rightButton.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        rightButton.setText(right);
    }

    protected void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected void onCloseClicked() {
        dismiss();
    }

    protected void onLeftClicked() {
        dismiss();
    }

    protected void onRightClicked() {
        dismiss();
    }
}
