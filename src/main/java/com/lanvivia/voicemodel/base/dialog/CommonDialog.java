package com.lanvivia.voicemodel.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Dialog of the voice module: binds its views when the content is set; initView and its window
 * (initWindow) are set up when it is first shown. A full-width dialog spans the screen.
 */
public class CommonDialog extends Dialog {

    protected Context mContext;
    private final boolean fullWidth;

    public CommonDialog(@NonNull Context context) {
        this(context, false);
    }

    public CommonDialog(@NonNull Context context, boolean fullWidth) {
        super(context);
        this.mContext = context;
        this.fullWidth = fullWidth;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        Window window = getWindow();
        if (window != null) {
            initWindow(window);
        }
    }

    protected void initView() {
    }

    protected void initWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fullWidth) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
