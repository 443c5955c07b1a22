/*
 * Base for dialogs built on one inflated layout. The constructor inflates the layout and sets it
 * as content at once, so subclasses can fill views from their own constructors through setText,
 * which also hides a view whose text is empty. show does nothing while the owning Activity is
 * finishing.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;

/**
 * Dialog showing one layout; subclasses look its views up with findBaseViewById.
 */
public class BaseDialog2 extends Dialog {

    private final View baseView;

    public BaseDialog2(Context context, int layoutResId) {
        super(context, R.style.loading_dialog);
        // Inflated without a parent and kept, so findBaseViewById searches only this layout.
        baseView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(baseView);
        setCanceledOnTouchOutside(false);
    }

    public View findBaseViewById(int id) {
        return baseView.findViewById(id);
    }

    public int getColorValue(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public String getStringValue(int id) {
        return getContext().getString(id);
    }

    public void setTitle(String title) {
        setText(R.id.tv_title, title);
    }

    /**
     * Sets the text of a TextView of the layout; empty text hides it.
     */
    protected void setText(int viewId, CharSequence text) {
        View view = findBaseViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the view, e.g. setText(R.id.tv_cancel, null) removes the
            // cancel button. A missing id or a view that is not a TextView is ignored, because
            // instanceof is false for both.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.show();
    }
}
