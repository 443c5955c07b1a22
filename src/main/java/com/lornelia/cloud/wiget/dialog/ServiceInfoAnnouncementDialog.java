/*
 * Keeps the three texts from the constructor and applies them in onCreate, once the layout is set
 * and the views are bound. The confirm button is hidden, which leaves cancel, relabelled, as the
 * only button.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;

import butterknife.ButterKnife;

/**
 * A game's announcement: title, subhead and text. Its views are bound by
 * ServiceInfoAnnouncementDialog_ViewBinding.
 */
public class ServiceInfoAnnouncementDialog extends Dialog {

    TextView mTvTitle;
    TextView mTvHead;
    TextView mTvContent;

    private final String title;
    private final String subhead;
    private final String content;

    public ServiceInfoAnnouncementDialog(Context context, String title, String subhead, String content) {
        super(context, R.style.loading_dialog);
        this.title = title;
        this.subhead = subhead;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wiget_message);
        // Must follow setContentView, since the bound views live in that layout; the mTv fields
        // stay null until here.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        mTvTitle.setText(title);
        mTvHead.setText(subhead);
        // A null or empty subhead hides the head line instead of leaving an empty row.
        mTvHead.setVisibility(TextUtils.isEmpty(subhead) ? View.GONE : View.VISIBLE);
        mTvContent.setText(content);
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_cancel)).setText(R.string.i_know);
    }
}
