/*
 * Shows the account-cancellation notice screen. initViews turns part of a hint string into a
 * tappable link that opens the cancellation rules page in WebViewActivity, and the consult button
 * starts KF5ChatActivity. The span sets the link's colour itself, and taps only reach it because
 * the TextView uses LinkMovementMethod.
 */
package com.lornelia.cloud.app.cancellationaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ResourceUtils;
import com.kf5.sdk.im.ui.KF5ChatActivity;

public class CancellationAccountActivity extends BaseAcitivity {

    @BindView(R.id.cancellation_account_act_hint)
    TextView mHint;

    /**
     * Links only the first occurrence of the apply-material text inside hint1. For example, with a
     * link that starts at index 12 and is 6 characters long, the span covers 12 to 18. The link
     * text must occur in hint1; otherwise indexOf gives -1 and setSpan rejects the range.
     */
    private void setupHintText() {
        String hint1 = getString(R.string.cancellation_account_hint_1);
        String link = getString(R.string.cancellation_account_apply_material);
        CharSequence spannableStr = new SpannableStringBuilder(hint1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CancellationAccountActivity activity = CancellationAccountActivity.this;
                WebViewActivity.openWebViewByType(activity, activity.getString(R.string.cancellation_account_apply_material_title),
                        AppConstants.accountCancelRuleUrl);
            }

            // Sets only the colour and skips the superclass call, so the link is drawn without the
            // default underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.cl_0066ff));
            }
        };

        ((SpannableStringBuilder) spannableStr).setSpan(clickableSpan, hint1.indexOf(link), hint1.indexOf(link) + link.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method the TextView would not route taps to the ClickableSpan.
        mHint.setMovementMethod(LinkMovementMethod.getInstance());
        mHint.setText(spannableStr);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CancellationAccountActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_btn_to_consult)
    public void contactUs() {
        startActivity(new Intent(this, KF5ChatActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        setupHintText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_account;
    }

    @Override
    public void onNetChangeListener(int netType) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
