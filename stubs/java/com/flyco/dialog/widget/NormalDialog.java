/*
 * Stand-in for FlycoDialog (com.flyco.dialog, not served): the alert dialog with a title, content
 * and one to three buttons. As in FlycoDialog, btnText and setOnBtnClickL take one value for the
 * middle button, two for left and right, three for left, right and middle.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    /**
     * The defaults here are an empty title and English button labels, unlike FlycoDialog, whose
     * default title and button labels are Chinese text.
     */
    private String title = "";
    private String content = "";
    private int btnNum = 2;
    private int style = STYLE_ONE;
    private float titleTextSize = 22;
    private String leftText = "Cancel";
    private String rightText = "OK";
    private String middleText = "Continue";
    private OnBtnClickL leftListener;
    private OnBtnClickL rightListener;
    private OnBtnClickL middleListener;

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        if (texts.length == 1) {
            middleText = texts[0];
        } else if (texts.length >= 2) {
            leftText = texts[0];
            rightText = texts[1];
            if (texts.length >= 3) {
                middleText = texts[2];
            }
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        if (listeners.length == 1) {
            middleListener = listeners[0];
        } else if (listeners.length >= 2) {
            leftListener = listeners[0];
            rightListener = listeners[1];
            if (listeners.length >= 3) {
                middleListener = listeners[2];
            }
        }
    }

    @Override
    public View onCreateView() {
        // Builds a plain white box with no corner radius, divider lines or button press colours,
        // unlike FlycoDialog's NormalDialog, which draws these.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp2px(15);
        TextView titleView = new TextView(mContext);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#383838"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView);
        TextView contentView = new TextView(mContext);
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#383838"));
        contentView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        contentView.setPadding(padding, padding, padding, padding);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (btnNum != 1) {
            buttons.addView(button(leftText, 0));
        }
        if (btnNum != 2) {
            buttons.addView(button(middleText, 1));
        }
        if (btnNum != 1) {
            buttons.addView(button(rightText, 2));
        }
        root.addView(buttons);
        return root;
    }

    private TextView button(String text, final int which) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#1E6FD9"));
        button.setPadding(0, dp2px(12), 0, dp2px(12));
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClickL listener = which == 0 ? leftListener : which == 1 ? middleListener : rightListener;
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    @Override
    public void setUiBeforShow() {
    }
}
