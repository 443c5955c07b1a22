/*
 * Title bar built entirely in code: a left row with back and close buttons, a right row with a
 * text button and two image buttons, and a centred title, all 44dp tall. Each clickable view
 * stores its ACTION_ constant as its tag, and onClick reads that tag back and passes it to the
 * listener with either the right text or the title. The close button, the right text and both
 * right image buttons start hidden until a setter or caller shows them. The constructor ends by
 * applying the LIGHT theme, so content starts dark grey.
 */
package com.lornelia.cloud.core.common.component.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * The screens' title bar: back and close buttons on the left, the title in the middle, a text
 * button and two image buttons on the right. A click reports its action to the listener.
 */
public class DLTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Action codes stored as view tags and reported by onClick; each clickable child gets a
     * distinct one.
     */
    public static final int ACTION_BACK = 1;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BTN = 4;
    public static final int ACTION_TITLE = 5;
    public static final int ACTION_RIGHT_BTN2 = 6;
    public static final int ACTION_CLOSE = 8;

    /** DARK: light content on a dark or picture background; LIGHT: dark content on a light background. */
    public enum Theme {
        DARK, LIGHT
    }

    public interface OnTitleBarClickListener {
        void onTitleBarClick(View v, int action, String extra);
    }

    private final ImageView mIbBack;
    private final ImageView mIbClose;
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final ImageView mIbRight;
    private final ImageView mIbRight2;
    /**
     * Null until set; clicks are ignored meanwhile.
     */
    private OnTitleBarClickListener mListener;

    public DLTitleBar(Context context) {
        this(context, null);
    }

    public DLTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so every child and final field is created exactly
     * once.
     */
    public DLTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 44dp in pixels, truncated by dp(); used for the bar's minimum height, both rows' height
        // and each image button's square.
        int size = dp(44);
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mIbBack = button(R.mipmap.img_btn_back_new_white, ACTION_BACK);
        mIbClose = button(R.drawable.dl_stream_close, ACTION_CLOSE);
        mIbClose.setVisibility(GONE);
        left.addView(mIbBack, new LinearLayout.LayoutParams(size, size));
        left.addView(mIbClose, new LinearLayout.LayoutParams(size, size));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight = new TextView(context);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRight.setPadding(dp(12), 0, dp(12), 0);
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setVisibility(GONE);
        mTvRight.setTag(ACTION_RIGHT_TEXT);
        mTvRight.setOnClickListener(this);
        mIbRight2 = button(R.mipmap.dl_menu_function_share, ACTION_RIGHT_BTN2);
        mIbRight2.setVisibility(GONE);
        // Both right buttons start with the same share icon; mIbRight2 is added before mIbRight,
        // so it sits to its left.
        mIbRight = button(R.mipmap.dl_menu_function_share, ACTION_RIGHT_BTN);
        mIbRight.setVisibility(GONE);
        right.addView(mTvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size));
        right.addView(mIbRight2, new LinearLayout.LayoutParams(size, size));
        right.addView(mIbRight, new LinearLayout.LayoutParams(size, size));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        // The title is added last and centred in the whole bar, not between the rows; the 220dp
        // max width and end ellipsis keep a long title on one line.
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setMaxWidth(dp(220));
        mTvTitle.setTag(ACTION_TITLE);
        mTvTitle.setOnClickListener(this);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);
        setMinimumHeight(size);
        setTheme(Theme.LIGHT);
    }

    private ImageView button(int drawable, int action) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(dp(10), dp(10), dp(10), dp(10));
        button.setTag(action);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 44dp at density 2.75
     * gives 121.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Every view wired to this listener got an autoboxed int tag in the constructor or
            // button(), so the cast finds an Integer.
            int action = (Integer) v.getTag();
            // Only the right text action reports the right text; every other action, back and
            // close included, reports the title.
            mListener.onTitleBarClick(v, action, action == ACTION_RIGHT_TEXT ? mTvRight.getText().toString()
                    : mTvTitle.getText().toString());
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTvTitle.getText();
    }

    public TextView getmTvRight() {
        return mTvRight;
    }

    public void setCloseBtnShow(boolean show) {
        mIbClose.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightBtn2Show(boolean show) {
        mIbRight2.setVisibility(show ? VISIBLE : GONE);
    }

    /** Colours the title, the right text and the buttons for the background behind the bar. */
    public void setTheme(Theme theme) {
        int color = theme == Theme.DARK ? Color.WHITE : Color.parseColor("#222222");
        mTvTitle.setTextColor(color);
        mTvRight.setTextColor(color);
        // SRC_IN paints each icon in the single theme colour while keeping the icon's own alpha.
        for (ImageView button : new ImageView[]{mIbBack, mIbClose, mIbRight, mIbRight2}) {
            button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
