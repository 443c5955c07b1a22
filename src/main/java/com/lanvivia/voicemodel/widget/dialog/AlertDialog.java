/*
 * Builds a white, rounded dialog in code: a vertical stack of title, message and hint texts above
 * a row of two equal buttons, 280dp wide in a transparent window. Setters fill the texts and hide
 * any text set to null or empty; title and hint start hidden. Cancel goes to the
 * DialogClickListener, or else dismisses. Confirm goes to the DialogClickListener, else to the
 * confirm listener, else dismisses, so a listener that is set must dismiss the dialog itself.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

/**
 * Title, message, hint and a cancel and a confirm button. The buttons call the DialogClickListener
 * (left = cancel, right = confirm) or the confirm listener; with no listener they close the dialog.
 */
public class AlertDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvHint;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    /**
     * When set, it handles both buttons and confirmListener is never called.
     */
    private DialogClickListener dialogClickListener;
    private View.OnClickListener confirmListener;

    public AlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 20dp on three sides and 12dp at the bottom, below the buttons.
        int pad = dp(20);
        root.setPadding(pad, pad, pad, dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        tvTitle = text(context, 17, 0xFF222222);
        tvContent = text(context, 15, 0xFF444444);
        tvHint = text(context, 13, 0xFF888888);
        root.addView(tvTitle);
        root.addView(tvContent);
        root.addView(tvHint);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, dp(16), 0, 0);
        tvCancel = text(context, 15, 0xFF666666);
        // Default labels for cancel and confirm; setCancelText and setConfirmText replace them.
        tvCancel.setText("取消");
        tvConfirm = text(context, 15, 0xFF7B5CFF);
        tvConfirm.setText("确定");
        // Both buttons have width 0 and weight 1, so they split the row; hiding cancel lets
        // confirm fill the whole row.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(40), 1));
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, dp(40), 1));
        root.addView(buttons);
        tvTitle.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            if (dialogClickListener != null) dialogClickListener.onLeftClickListener(v);
            else dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (dialogClickListener != null) dialogClickListener.onRightClickListener(v);
            else if (confirmListener != null) confirmListener.onClick(v);
            else dismiss();
        });
        // The content width is fixed at 280dp; the transparent window background keeps the default
        // window frame from showing behind the rounded corners.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(4), 0, dp(4));
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: e.g. 3dp at density 1.5 gives 4.5, plus 0.5 makes 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void show(TextView tv, CharSequence text) {
        tv.setText(text);
        // Null or empty text hides the view, so it takes no space in the stack.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        show(tvTitle, title);
    }

    public void setContent(CharSequence content) {
        show(tvContent, content);
    }

    /**
     * setContentText and setMessage both do the same as setContent.
     */
    public void setContentText(CharSequence content) {
        setContent(content);
    }

    public void setMessage(CharSequence content) {
        setContent(content);
    }

    public void setHintText(CharSequence hint) {
        show(tvHint, hint);
    }

    public void setCancelText(CharSequence text) {
        tvCancel.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
    }

    public void setCancelVisible(boolean visible) {
        tvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelBtnVisible(boolean visible) {
        setCancelVisible(visible);
    }

    /**
     * Sets both flags, so false also stops the back key from cancelling the dialog.
     */
    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        // Writes the same field as setDialogClickListener.
        this.dialogClickListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnConfirmListener(Runnable listener) {
        // Wraps the Runnable as a click listener; null clears the confirm listener, so confirm
        // falls back to dismiss.
        this.confirmListener = listener == null ? null : v -> listener.run();
    }
}
