/*
 * Lays out a vertical stack of key rows, each key a TextView whose width comes from its weight.
 * Subclasses build the rows with addRow. A tap on a key goes through onKeyClicked, which
 * subclasses may override, to the SingleKeyCallback from setSingleKeyCallback. With no callback
 * set, taps do nothing.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A keyboard drawn from rows of keys, each a label and a Windows virtual-key code. A tapped key
 * goes to the SingleKeyCallback.
 */
public class CustomKeyboard extends LinearLayout {

    /**
     * This class only calls onKey, and onHide and switchToGameKeyboard are left to subclasses to
     * call.
     */
    public interface SingleKeyCallback {
        void onHide();

        /**
         * @param hasContent whether the key types a character
         * @param viewID     the id of the key's view
         */
        void onKey(boolean hasContent, String label, int keyCode, int viewID);

        void switchToGameKeyboard();
    }

    /**
     * One key: its label, its virtual-key code, whether it types a character, and its width in
     * standard key widths.
     */
    protected static final class Key {
        final String label;
        final int keyCode;
        final boolean hasContent;
        /**
         * Share of the row's width. Weights 1.5, seven of 1 and 1.5 total 10, so each 1.5 key gets
         * 15% of the row before margins.
         */
        final float weight;

        public Key(String label, int keyCode, boolean hasContent, float weight) {
            this.label = label;
            this.keyCode = keyCode;
            this.hasContent = hasContent;
            this.weight = weight;
        }
    }

    private SingleKeyCallback singleKeyCallback;

    public CustomKeyboard(Context context) {
        this(context, null);
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A dark background whose leading E6 byte is its alpha, so what lies behind shows through
        // slightly.
        setBackgroundColor(Color.parseColor("#E6202124"));
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
    }

    public void setSingleKeyCallback(SingleKeyCallback singleKeyCallback) {
        this.singleKeyCallback = singleKeyCallback;
    }

    protected SingleKeyCallback getSingleKeyCallback() {
        return singleKeyCallback;
    }

    /**
     * Converts dp to whole pixels, truncating. For example, 4 dp at density 2.75 is 11 px.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Adds one row of keys and returns it.
     */
    protected LinearLayout addRow(Key... keys) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (Key key : keys) {
            row.addView(createKeyView(key));
        }
        // Each row fills the keyboard's width, and its keys then split that width by weight.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View createKeyView(final Key key) {
        TextView view = new TextView(getContext());
        // A unique id per key, passed to onKey as viewID so the receiver can tell key views apart.
        view.setId(View.generateViewId());
        view.setText(key.label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setSingleLine(true);
        view.setBackground(keyBackground());
        // Width 0 with a weight makes the row share its width among keys by weight, and the height
        // is fixed at 36 dp.
        LayoutParams lp = new LayoutParams(0, dp(36), key.weight);
        int m = dp(2);
        lp.setMargins(m, m, m, m);
        view.setLayoutParams(lp);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridable onKeyClicked rather than straight to the callback,
                // so subclasses can add behaviour.
                onKeyClicked(key, v.getId());
            }
        });
        return view;
    }

    protected void onKeyClicked(Key key, int viewId) {
        if (singleKeyCallback != null) {
            singleKeyCallback.onKey(key.hasContent, key.label, key.keyCode, viewId);
        }
    }

    private GradientDrawable shape(String color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor(color));
        d.setCornerRadius(dp(4));
        return d;
    }

    private StateListDrawable keyBackground() {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must come first because the drawable uses the first entry that
        // matches. The empty set matches every state, so placed first it would always win.
        states.addState(new int[]{android.R.attr.state_pressed}, shape("#1E88E5"));
        states.addState(new int[]{}, shape("#424242"));
        return states;
    }
}
