/*
 * Builds a keyboard panel entirely in code and anchors it to the bottom of the frame. The panel
 * holds a toolbar followed by one horizontal row per ROWS entry, and each key is a weighted
 * TextView. Touching a key sends onPress(code) and then onKeyEvent(label) to the listener; lifting
 * or cancelling sends onRelease(code). show and close switch openStatus, visibility and the
 * slide-in, and close passes its isGame flag to onClose. The frame receives only touches that the
 * clickable panel does not consume, so when autoClickBlankHide is set a tap on the blank area
 * closes the panel with isGame 1.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.keyboard.listener.OnTextKeyboardListener;

/**
 * 文字键盘：从底部滑出的全键盘（美式布局），按下和抬起分别以 Windows 虚拟键码报告；
 * 工具栏有粘贴、复制、透明度和收起。开启时点击键盘外空白处可收起。
 */
public class DLKeyboardScrollView extends FrameLayout {

    /**
     * The two values openStatus can hold; getOpenStatus returns one of them, and show and close
     * use them to ignore repeated calls.
     */
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPEN = 1;

    /** {label, virtual key, weight} of each row. */
    private static final Object[][][] ROWS = {
            {{"Esc", 27, 1f}, {"1", 49, 1f}, {"2", 50, 1f}, {"3", 51, 1f}, {"4", 52, 1f}, {"5", 53, 1f}, {"6", 54, 1f},
                    {"7", 55, 1f}, {"8", 56, 1f}, {"9", 57, 1f}, {"0", 48, 1f}, {"-", 189, 1f}, {"=", 187, 1f}, {"Back", 8, 1.5f}},
            {{"Tab", 9, 1.5f}, {"Q", 81, 1f}, {"W", 87, 1f}, {"E", 69, 1f}, {"R", 82, 1f}, {"T", 84, 1f}, {"Y", 89, 1f},
                    {"U", 85, 1f}, {"I", 73, 1f}, {"O", 79, 1f}, {"P", 80, 1f}, {"[", 219, 1f}, {"]", 221, 1f}, {"\\", 220, 1f}},
            {{"Caps", 20, 1.8f}, {"A", 65, 1f}, {"S", 83, 1f}, {"D", 68, 1f}, {"F", 70, 1f}, {"G", 71, 1f}, {"H", 72, 1f},
                    {"J", 74, 1f}, {"K", 75, 1f}, {"L", 76, 1f}, {";", 186, 1f}, {"'", 222, 1f}, {"Enter", 13, 1.8f}},
            {{"Shift", 160, 2.2f}, {"Z", 90, 1f}, {"X", 88, 1f}, {"C", 67, 1f}, {"V", 86, 1f}, {"B", 66, 1f}, {"N", 78, 1f},
                    {"M", 77, 1f}, {",", 188, 1f}, {".", 190, 1f}, {"/", 191, 1f}, {"\u2191", 38, 1f}, {"Shift", 161, 1.2f}},
            {{"Ctrl", 162, 1.5f}, {"Win", 91, 1.2f}, {"Alt", 164, 1.2f}, {"Space", 32, 6f}, {"Alt", 165, 1.2f},
                    {"\u2190", 37, 1f}, {"\u2193", 40, 1f}, {"\u2192", 39, 1f}},
    };

    /**
     * The sliding panel. show animates its translation and the transparency button changes its
     * alpha, so the blank part of the frame is never faded.
     */
    private final LinearLayout keyboardLayout;
    private OnTextKeyboardListener listener;
    /**
     * Defaults to false, and in that state onTouchEvent returns false, so taps on the blank area
     * pass through to the views underneath.
     */
    private boolean autoClickBlankHide;
    private int openStatus = STATUS_CLOSED;
    /**
     * Flipped only by the toolbar button and never reset by close, so the chosen alpha carries
     * over to the next show.
     */
    private boolean translucent;

    public DLKeyboardScrollView(Context context) {
        this(context, null);
    }

    public DLKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardLayout = new LinearLayout(context);
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        keyboardLayout.setBackgroundResource(R.color.dl_keyboard_bg);
        // Full width, with a height that wraps the rows, at the bottom of the frame; the rest of
        // the frame above it is the blank area.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(keyboardLayout, params);
        keyboardLayout.addView(buildToolbar(context));
        for (Object[][] row : ROWS) {
            keyboardLayout.addView(buildRow(context, row));
        }
        // Touches on the keyboard itself stay there; the blank area is handled in onTouchEvent.
        keyboardLayout.setClickable(true);
        // The panel starts hidden, which matches the initial STATUS_CLOSED.
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Converts density-independent pixels to pixels and truncates the result, for example 40
        // dp at density 2.75 gives 110 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout buildToolbar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.END);
        // Paste and copy only report to the listener; with no listener set these buttons do
        // nothing.
        bar.addView(toolButton(context, R.string.dl_keyboard_paste, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaste();
                }
            }
        }));
        bar.addView(toolButton(context, R.string.dl_keyboard_copy, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopy();
                }
            }
        }));
        bar.addView(toolButton(context, R.string.dl_keyboard_transparency, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press switches the panel between alpha 0.5 and 1 and then notifies the
                // listener.
                translucent = !translucent;
                keyboardLayout.setAlpha(translucent ? 0.5f : 1f);
                if (listener != null) {
                    listener.onTransChanged();
                }
            }
        }));
        bar.addView(toolButton(context, R.string.dl_keyboard_hide, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide button closes with isGame 0, the same as calling hide().
                close(0);
            }
        }));
        return bar;
    }

    private TextView toolButton(Context context, int text, OnClickListener click) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(getResources().getColor(R.color.dl_white));
        button.setPadding(dp(12), dp(6), dp(12), dp(6));
        button.setOnClickListener(click);
        return button;
    }

    private LinearLayout buildRow(Context context, Object[][] keys) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Object[] key : keys) {
            // key[1] must be an Integer and key[2] a Float; writing a weight as 1 instead of 1f
            // throws ClassCastException here. The row width is split by weight: the first row
            // totals 13 × 1 + 1.5 = 14.5, so Back gets about 10% of the width.
            row.addView(buildKey(context, (String) key[0], (Integer) key[1]),
                    new LinearLayout.LayoutParams(0, dp(40), (Float) key[2]));
        }
        return row;
    }

    private TextView buildKey(Context context, final String label, final int keyCode) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(getResources().getColor(R.color.dl_white));
        key.setBackgroundResource(R.drawable.dl_keyboard_key_bg);
        key.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When no listener is set, the touch is still consumed, but the key shows no
                // pressed state.
                if (listener == null) {
                    return true;
                }
                switch (event.getActionMasked()) {
                    // On press, the code goes out first and the label second.
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        listener.onPress(keyCode);
                        listener.onKeyEvent(label);
                        return true;
                    case MotionEvent.ACTION_UP:
                    // Cancel is treated like lift so that a key is not left held down when its
                    // gesture is taken away.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        listener.onRelease(keyCode);
                        return true;
                    // Returning true for moves keeps the whole gesture on this key until lift or
                    // cancel.
                    default:
                        return true;
                }
            }
        });
        return key;
    }

    public void setListener(OnTextKeyboardListener listener) {
        this.listener = listener;
    }

    public void setAutoClickBlankHide(boolean autoClickBlankHide) {
        this.autoClickBlankHide = autoClickBlankHide;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void show() {
        // Calling show while already open does nothing, so the slide does not restart.
        if (openStatus == STATUS_OPEN) {
            return;
        }
        openStatus = STATUS_OPEN;
        setVisibility(VISIBLE);
        // Before the first layout the height is 0, so the panel starts 240 dp down instead; it
        // then slides to 0 over 200 ms.
        keyboardLayout.setTranslationY(keyboardLayout.getHeight() > 0 ? keyboardLayout.getHeight() : dp(240));
        keyboardLayout.animate().translationY(0).setDuration(200).start();
    }

    public void hide() {
        close(0);
    }

    /**
     * isGame is 1 when the keyboard was left by touching the game (the blank area), 0 otherwise.
     */
    private void close(int isGame) {
        // Calling close again while closed does nothing, so onClose fires once per open.
        if (openStatus == STATUS_CLOSED) {
            return;
        }
        openStatus = STATUS_CLOSED;
        // Stops any slide still running, because the view is hidden at once with no exit
        // animation.
        keyboardLayout.animate().cancel();
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose(isGame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift closes the panel, after the down has been claimed by the return below.
        if (openStatus == STATUS_OPEN && autoClickBlankHide && event.getActionMasked() == MotionEvent.ACTION_UP) {
            close(1);
            return true;
        }
        // Returning true on down while open and auto-hide is on keeps the gesture here so that the
        // lift arrives; otherwise the touch is passed on.
        return openStatus == STATUS_OPEN && autoClickBlankHide;
    }
}
