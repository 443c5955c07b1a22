/*
 * Shows a picture file passed in by path and, when the user confirms it, returns that path to the
 * caller.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.utils.GlideUtil;

import java.io.File;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows the picked picture ("loadFilePath") for the room cover; using it returns result code
 * 101 with the picture's "filePath".
 */
public class ChoosePhotoActivity extends BaseActivity<BasePresenter> {

    public static final int RESULT_CHOSEN = 101;

    @BindView(R.id.iv_photo) ImageView ivPhoto;

    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Closes at once if no path was passed or it does not name an existing regular file.
        filePath = getIntent().getStringExtra("loadFilePath");
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            finish();
            return;
        }
        GlideUtil.loadImage(this, new File(filePath), ivPhoto);
    }

    @OnClick(R.id.tv_right_click)
    public void onUse() {
        Intent data = new Intent();
        data.putExtra("filePath", filePath);
        // Only this action sets a result; leaving by back finishes with the default
        // RESULT_CANCELED.
        setResult(RESULT_CHOSEN, data);
        finish();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }
}
