/*
 * Shows the room background address from the "background" extra in a text field and preview, and
 * returns the edited address as the result. Confirming sets RESULT_OK with the trimmed field text
 * under the same key. Back finishes without setting a result.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Picks the room's background: shows the current one (extra "background") and hands the chosen
 * address back as the result's "background".
 */
public class VoiceBackGroundActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.iv_background) ImageView ivBackground;
    @BindView(R.id.et_background) EditText etBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_background;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String background = getIntent().getStringExtra("background");
        // An empty or missing extra leaves both the field and the preview blank.
        if (!TextUtils.isEmpty(background)) {
            etBackground.setText(background);
            GlideUtil.loadImage(this, background, ivBackground);
        }
    }

    @OnClick(R.id.tv_right_click)
    public void onConfirm() {
        Intent data = new Intent();
        // The field is trimmed but may be empty, and it is returned even when unchanged. The
        // preview is not refreshed from edits.
        data.putExtra("background", etBackground.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
