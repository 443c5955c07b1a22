/*
 * One-button dialog whose title, content and button text are kept in fields and copied to the
 * views by bind once onCreate has run. The static show overloads create, fill and show a dialog in
 * one call, passing null for missing arguments. They return null instead of a dialog when the
 * context cannot host one.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * A message with one button, which closes it and tells the listener.
 */
public class MessageDialog extends Dialog {

    public interface OneBtnClickListener {
        void oneBtnClicked();
    }

    private CharSequence title;
    private boolean titleVisible;
    private CharSequence content;
    private String buttonText;
    private OneBtnClickListener listener;

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnOk;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, the point up to which window features can still be set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        tvTitle = findViewById(R.id.tv_message_title);
        tvContent = findViewById(R.id.tv_message_content);
        btnOk = findViewById(R.id.btn_message_ok);
        btnOk.setOnClickListener(v -> {
            // The dialog is already dismissed when the listener runs.
            dismiss();
            if (listener != null) {
                listener.oneBtnClicked();
            }
        });
        bind();
    }

    private void bind() {
        // Setters called before onCreate only store their values, and the bind at the end of
        // onCreate applies them.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(titleVisible || !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        tvContent.setText(content);
        // A null or empty button text keeps the label from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            btnOk.setText(buttonText);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        bind();
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        bind();
    }

    public void setContent(CharSequence content) {
        this.content = content;
        bind();
    }

    public void setButtonText(String text) {
        buttonText = text;
        bind();
    }

    public void setListener(OneBtnClickListener listener) {
        this.listener = listener;
    }

    private static boolean canShow(Context context) {
        // False for a null context or a finishing Activity. Any other context passes, including
        // one that is not an Activity.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static MessageDialog show(Context context, String title, String message, String buttonText,
                                     OneBtnClickListener listener) {
        if (!canShow(context)) {
            // Callers get null here and must check for it before using the result.
            return null;
        }
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setButtonText(buttonText);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    public static MessageDialog show(Context context, String message, String buttonText, OneBtnClickListener listener) {
        // These overloads pass null for the title, which hides it unless titleVisible is set, and
        // null for a missing button text, which keeps the layout's label. A null listener means
        // the button only closes the dialog.
        return show(context, null, message, buttonText, listener);
    }

    public static MessageDialog show(Context context, String message, OneBtnClickListener listener) {
        return show(context, null, message, null, listener);
    }

    public static MessageDialog show(Context context, String message) {
        return show(context, null, message, null, null);
    }

    public static MessageDialog show(Context context, String message, String buttonText) {
        return show(context, null, message, buttonText, null);
    }
}
