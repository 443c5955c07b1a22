/*
 * Builds two centred rows of tappable labels in code: five ways to sign in, then the two legal
 * links. Each label's click reads the listener field at tap time, so setListener may be called
 * before or after construction, and a tap made with no listener set does nothing.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * The other ways to sign in under a sign-in form (WeChat, QQ, password, code, as a guest) and the
 * links to the terms and the privacy policy; each tap goes to the listener.
 */
public class QuickLoginView extends LinearLayout {

    /**
     * Null until setListener is called; each label checks it before running its action.
     */
    private QuickLoginListener listener;

    public QuickLoginView(Context context) {
        this(context, null);
    }

    public QuickLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // row() adds the new row to this view as well as returning it, so the rows stack in call
        // order: sign-in ways first, links below.
        LinearLayout ways = row();
        // The lambda reads listener only when it runs, and item runs it only after its own null
        // check.
        ways.addView(item(R.string.wiget_login_wechat, () -> listener.onWechatLoginClick()));
        ways.addView(item(R.string.wiget_login_qq, () -> listener.onQqLoginClick()));
        ways.addView(item(R.string.wiget_login_password, () -> listener.onPasswordLoginClick()));
        ways.addView(item(R.string.wiget_login_code, () -> listener.onSwitchToCodeLogin()));
        ways.addView(item(R.string.wiget_login_tourist, () -> listener.onTouristLogin()));
        LinearLayout links = row();
        links.addView(item(R.string.wiget_service_clause, () -> listener.onTermsClick()));
        links.addView(item(R.string.wiget_privacy_policy, () -> listener.onPrivacyClick()));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Makes one label with white text and an equal 8dp padding on every side, e.g. 16px at density
     * 2; the caller adds it to its row.
     */
    private TextView item(int textRes, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setTextColor(0xFFFFFFFF);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            if (listener != null) {
                action.run();
            }
        });
        return item;
    }

    public void setListener(QuickLoginListener listener) {
        this.listener = listener;
    }

    public interface QuickLoginListener {
        void onPrivacyClick();

        void onTermsClick();

        void onWechatLoginClick();

        void onQqLoginClick();

        void onPasswordLoginClick();

        void onSwitchToCodeLogin();

        void onTouristLogin();
    }
}
