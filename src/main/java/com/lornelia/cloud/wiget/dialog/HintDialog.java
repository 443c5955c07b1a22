/*
 * Two-button dialog whose texts, colours and flags are stored in fields and copied to the views by
 * bind. bind does nothing until onCreate has found the views, so setters may be called before
 * show. show starts an optional countdown that dismisses the dialog when it ends, and clicks and
 * dismiss cancel that timer so it cannot fire later. The listener runs after the dialog has been
 * dismissed.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * A two-button hint. The listener gets 1 for the left button, 2 for the right one, and 3 when
 * the countdown of a dialog with a timeout runs out before any click.
 */
public class HintDialog extends Dialog {

    public interface HintListener {
        void onHintBtnClicked(int which);
    }

    public interface OnHintActionListener {
        void onHintAction();
    }

    private static final int DEFAULT_COUNTDOWN_SECONDS = 60;

    private CharSequence title;
    private boolean titleVisible;
    private CharSequence content;
    private String leftText;
    private String rightText;
    private Integer leftColor;
    private Integer rightColor;
    private boolean closeable;
    private boolean timeoutEnabled;
    private boolean showCountdown;
    /**
     * Read each time the countdown starts, e.g. 60 gives a 60000 ms timer that ticks every second.
     */
    private int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    /**
     * Window size in pixels, applied only in onCreate, so setSize must come before the first show.
     * A width of 0 keeps the default size, and a height of 0 means wrap content.
     */
    private int width;
    private int height;
    private HintListener listener;
    private OnHintActionListener actionListener;
    private CountDownTimer timer;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCountdown;
    private TextView tvClose;
    private Button btnLeft;
    private Button btnRight;

    public HintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        tvTitle = findViewById(R.id.tv_hint_title);
        tvContent = findViewById(R.id.tv_hint_content);
        tvCountdown = findViewById(R.id.tv_hint_countdown);
        tvClose = findViewById(R.id.tv_hint_close);
        btnLeft = findViewById(R.id.btn_hint_left);
        btnRight = findViewById(R.id.btn_hint_right);
        btnLeft.setOnClickListener(v -> click(1));
        btnRight.setOnClickListener(v -> click(2));
        tvClose.setOnClickListener(v -> dismiss());
        if (width > 0 && getWindow() != null) {
            getWindow().setLayout(width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bind();
    }

    private void bind() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        // The title shows when titleVisible is set or when it has text, so an empty title stays
        // hidden unless forced.
        tvTitle.setVisibility(titleVisible || !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        tvContent.setText(content);
        tvClose.setVisibility(closeable ? View.VISIBLE : View.GONE);
        bindButton(btnLeft, leftText, leftColor);
        bindButton(btnRight, rightText, rightColor);
    }

    private static void bindButton(Button button, String text, Integer color) {
        // A null text leaves the layout's label untouched, while an empty text hides the button. A
        // null colour keeps the current colour.
        if (text != null) {
            button.setText(text);
            button.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (color != null) {
            button.setTextColor(color);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so tvCountdown exists before startCountdown
        // uses it.
        super.show();
        if (actionListener != null) {
            actionListener.onHintAction();
        }
        // A countdown runs if either flag is set. With showCountdown alone it is displayed and
        // closes the dialog silently; timeoutEnabled also reports 3.
        if (timeoutEnabled || showCountdown) {
            startCountdown();
        }
    }

    private void startCountdown() {
        // Drops a timer left from an earlier show, so two timers never run at once.
        cancelTimer();
        tvCountdown.setVisibility(showCountdown ? View.VISIBLE : View.GONE);
        timer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up so the label never shows 0 while time remains, e.g. 59400 ms left
                // shows 60.
                tvCountdown.setText(getContext().getString(R.string.a_util_countdown,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                timer = null;
                if (isShowing()) {
                    dismiss();
                    if (timeoutEnabled && listener != null) {
                        listener.onHintBtnClicked(3);
                    }
                }
            }
        }.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void click(int which) {
        // Cancelled before dismissing, so the countdown cannot report 3 after a button was chosen.
        cancelTimer();
        dismiss();
        if (listener != null) {
            listener.onHintBtnClicked(which);
        }
    }

    @Override
    public void dismiss() {
        // Stopping the timer here also covers closing by the back key, since cancel dismisses, so
        // no timeout fires for a closed dialog.
        cancelTimer();
        super.dismiss();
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

    /** Button texts, left then right; an empty text hides its button. */
    public void setButtonText(String left, String right) {
        leftText = left;
        rightText = right;
        bind();
    }

    public void setRightButtonColor(int color) {
        rightColor = color;
        bind();
    }

    public void setButtonTextColor(int color) {
        leftColor = color;
        rightColor = color;
        bind();
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
        bind();
    }

    /**
     * Unlike the text setters, these three take effect only at the next show.
     */
    public void setTimeoutEnabled(boolean enabled) {
        timeoutEnabled = enabled;
    }

    public void setShowCountdown(boolean show) {
        showCountdown = show;
    }

    public void setCountdown(int seconds) {
        countdownSeconds = seconds;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setListener(HintListener listener) {
        this.listener = listener;
    }

    public void setActionListener(OnHintActionListener listener) {
        this.actionListener = listener;
    }
}
