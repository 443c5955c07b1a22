/*
 * Dialog built in code: a title, five text lines and two buttons on a white rounded card 300dp
 * wide. The setters only store values and call refresh, which writes them to the views and then
 * calls updateLayout to hide the label when empty and the VIP hint and queue flag lines when their
 * booleans are false. Before onCreate the views are null, so both methods return early; onCreate
 * ends with refresh, so values set before show() still appear. The buttons only report their code
 * through the listener and do not dismiss the dialog themselves.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * The queue dialog: the place in the queue, the member hint, the play time and beans left, and
 * two buttons. The listener gets 1 for "keep waiting" and 2 for "leave the queue".
 */
public class QueueDialog extends Dialog {

    public interface Listener {
        void onClick(int btn);
    }

    /**
     * Null until set; button clicks are then ignored.
     */
    private Listener listener;
    /**
     * Starts empty so updateLayout can call isEmpty before any label is set.
     */
    private String queueLabel = "";
    private boolean vipHint;
    private boolean queueFlag;
    private int duration;
    private int bean;

    private TextView tvLabel;
    private TextView tvVipHint;
    private TextView tvFlag;
    private TextView tvDuration;
    private TextView tvBean;

    public QueueDialog(Activity activity) {
        super(activity);
        // Back presses and outside touches do not close the dialog, so leaving it goes through the
        // buttons' listener or an explicit dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        root.addView(text(getContext().getString(R.string.queue_dialog_title), 18, Color.parseColor("#222222")));
        tvLabel = text("", 15, Color.parseColor("#3781FF"));
        tvVipHint = text(getContext().getString(R.string.queue_dialog_vip_hint), 13, Color.parseColor("#FF9914"));
        tvFlag = text(getContext().getString(R.string.queue_dialog_flag), 13, Color.parseColor("#666666"));
        tvDuration = text("", 13, Color.parseColor("#666666"));
        tvBean = text("", 13, Color.parseColor("#666666"));
        root.addView(tvLabel);
        root.addView(tvVipHint);
        root.addView(tvFlag);
        root.addView(tvDuration);
        root.addView(tvBean);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setPadding(0, dp(16), 0, 0);
        // Leave (2) goes on the left and keep (1) on the right; zero width with weight 1 splits
        // the row evenly around the 12dp gap.
        buttons.addView(button(R.string.queue_dialog_leave, 2, Color.parseColor("#EEEEEE"), Color.parseColor("#333333")),
                new LinearLayout.LayoutParams(0, dp(40), 1));
        View gap = new View(getContext());
        buttons.addView(gap, new LinearLayout.LayoutParams(dp(12), 1));
        buttons.addView(button(R.string.queue_dialog_keep, 1, Color.parseColor("#3781FF"), Color.WHITE),
                new LinearLayout.LayoutParams(0, dp(40), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            // Replacing the window background with an empty drawable removes the default frame, so
            // the root's rounded white card is what shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
            getWindow().setLayout(dp(300), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        refresh();
    }

    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    private Button button(int text, int which, int color, int textColor) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(20));
        button.setBackground(background);
        // which is captured per button, so each click reports that button's own code.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
        });
        return button;
    }

    /**
     * Truncating dp conversion, e.g. 300dp at density 2 gives the 600 pixel window width.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setQueueLabel(String queueLabel) {
        // Null is stored as "" so updateLayout's isEmpty check never meets null.
        this.queueLabel = queueLabel == null ? "" : queueLabel;
        refresh();
    }

    public void setVipHint(boolean vipHint) {
        this.vipHint = vipHint;
        refresh();
    }

    public void setQueueFlag(boolean queueFlag) {
        this.queueFlag = queueFlag;
        refresh();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        refresh();
    }

    public void setBean(int bean) {
        this.bean = bean;
        refresh();
    }

    /** Shows the hint lines that apply and hides the others. */
    public void updateLayout() {
        if (tvLabel == null) {
            return;
        }
        // Only these three lines react to state; the duration and bean lines stay visible.
        tvLabel.setVisibility(queueLabel.isEmpty() ? View.GONE : View.VISIBLE);
        tvVipHint.setVisibility(vipHint ? View.VISIBLE : View.GONE);
        tvFlag.setVisibility(queueFlag ? View.VISIBLE : View.GONE);
    }

    /** Puts the current values on screen (after onCreate). */
    public void refresh() {
        if (tvLabel == null) {
            return;
        }
        tvLabel.setText(queueLabel);
        // duration and bean are passed as format arguments to their string resources, e.g.
        // setBean(30) puts 30 into queue_dialog_bean.
        tvDuration.setText(getContext().getString(R.string.queue_dialog_duration, duration));
        tvBean.setText(getContext().getString(R.string.queue_dialog_bean, bean));
        updateLayout();
    }
}
