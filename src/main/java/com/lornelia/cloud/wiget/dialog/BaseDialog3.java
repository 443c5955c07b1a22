package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.cloud.R;

import butterknife.ButterKnife;

/**
 * Dialog whose layout is bound with ButterKnife; subclasses give the layout and set up its views
 * in initView. Position 0 is the top, 1 the centre and 2 the bottom of the screen; the margin
 * (dp) is kept on both sides.
 */
public abstract class BaseDialog3 extends Dialog {

    protected Context mContext;
    private int showPosition = 1;
    private int marginSize = 40;

    public BaseDialog3(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        applyWindow();
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels - 2 * (int) (marginSize * dm.density + 0.5f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = showPosition == 0 ? Gravity.TOP : showPosition == 2 ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setShowPosition(int position) {
        showPosition = position;
        applyWindow();
    }

    public void setMarginSize(int marginDp) {
        marginSize = marginDp;
        applyWindow();
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Percent of dimming behind the dialog.
     */
    public void setDimAmount(int percent) {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(percent / 100f);
        }
    }

    /**
     * DialogFragment.STYLE_NO_TITLE (1) hides the window title.
     */
    public void setStyle(int style) {
        View title = findViewById(android.R.id.title);
        if (title != null) {
            title.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        }
    }
}
