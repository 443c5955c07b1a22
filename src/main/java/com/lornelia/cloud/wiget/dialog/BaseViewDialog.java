/*
 * Puts a caller's layout inside a shared frame that holds a title and a close button, and sizes
 * the window from design units. The constructor inflates the frame, adds the given layout to its
 * content container, and wires the close view to dismiss. The frame only becomes the window
 * content inside show, so subclasses must find their views through findBaseViewById rather than
 * findViewById. show skips an activity that is finishing, then installs the frame and applies the
 * size and centring.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalong.matisse.utils.DimenUtils;
import com.lornelia.cloud.R;

public class BaseViewDialog extends AlertDialog {

    private View baseView;
    private TextView titleText;
    private View closeView;


    protected final int designWidth = 620;
    protected final int designHeight = 507;

    /**
     * These are indexes into DimenUtils.dimenIds, not pixels. The default of 620 by 507 matches
     * the design size.
     */
    private int height=507;
    private int width=620;

    public BaseViewDialog(Context context, int layoutResId) {
        super(context, R.style.loading_dialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false); //不能触摸外部取消。

        baseView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);
        View v = getLayoutInflater().inflate(layoutResId, null);

        ViewGroup contentView = (ViewGroup) findBaseViewById(R.id.dialog_baseView_contentView);
        contentView.addView(v);

        titleText = (TextView) findBaseViewById(R.id.dialog_baseView_title);
        closeView = findBaseViewById(R.id.dialog_baseView_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public View findBaseViewById(int id) {
        return baseView.findViewById(id);
    }

    public int getColorValue(int id) {
        return getContext().getResources().getColor(id);
    }

    public String getStringValue(int id) {
        return getContext().getResources().getString(id);
    }

    /**
     * px is an array index, not a pixel count. For example, 620 reads the resource id at
     * dimenIds[620] and returns its pixel size. An index outside the array throws.
     */
    public int getDimensionPixelValue(int px) {
        return getContext().getResources().getDimensionPixelSize(DimenUtils.dimenIds[px]);
    }

    @Override
    public void show() {
        //防止崩溃
        try {
            // Showing a window for an activity that is already finishing is skipped.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            // Any exception from showing or sizing is caught and ignored, so the dialog may just
            // not appear.
            super.show();
            applySizeAndGravity();
        }catch (Exception e){

        }
    }

    /**
     * Negative values are ignored. The size is read only in show, so call this before showing.
     */
    public void setSize(int width,int height){
        if(width<0||height<0){
            return;
        }
        this.width=width;
        this.height=height;
    }

    public void setTitleVisible(boolean visible) {
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void applySizeAndGravity() {
        // The window content is replaced with the frame on every show.
        getWindow().setContentView(baseView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getDimensionPixelValue(width);
        lp.height = getDimensionPixelValue(height);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
    }

    public void setTitleText(String title) {
        if (title != null) {
            titleText.setText(title);
        }
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
