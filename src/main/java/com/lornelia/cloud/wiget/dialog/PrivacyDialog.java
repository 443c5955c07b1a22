/*
 * Builds the terms text with two clickable spans that open the service clause and the privacy
 * policy in WebViewActivity. The dialog cannot be cancelled, so it closes only through the agree
 * or disagree button.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.appstarter.AppStarterContract;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.SharedPrefs;

/**
 * The terms and privacy policy on first start. Agreeing stores "already_agree_use_app"; refusing
 * closes the start screen.
 */
public class PrivacyDialog extends BaseDialog2 {

    public PrivacyDialog(Activity activity, AppStarterContract.Presenter presenter) {
        super(activity, R.layout.dialog_wiget_message);
        // The back key and outside touches are ignored, so the user must make an explicit choice.
        setCancelable(false);
        setText(R.id.tv_title, getStringValue(R.string.wiget_privacy_title));
        TextView content = (TextView) findBaseViewById(R.id.tv_content);
        SpannableStringBuilder text = new SpannableStringBuilder(getStringValue(R.string.wiget_privacy_content));
        appendLink(text, getStringValue(R.string.wiget_service_clause), AppConstants.serviceClauseUrl);
        text.append(' ');
        appendLink(text, getStringValue(R.string.wiget_privacy_policy), AppConstants.privacyPolicyUrl);
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        setText(R.id.tv_cancel, getStringValue(R.string.wiget_disagree));
        setText(R.id.tv_confirm, getStringValue(R.string.wiget_agree));
        findBaseViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed before the Activity it belongs to is finished.
            activity.finish();
        });
        findBaseViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Stored before dismissing. Nothing is written when the user disagrees.
            SharedPrefs.putValue("already_agree_use_app", true);
            dismiss();
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, String url) {
        // The span covers only the appended label, e.g. text of length 40 and a 6-character label
        // give a span from 40 to 46.
        int start = text.length();
        text.append(label);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the space or the next link,
        // out of this span.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.openWebView(getContext(), label, url, false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
