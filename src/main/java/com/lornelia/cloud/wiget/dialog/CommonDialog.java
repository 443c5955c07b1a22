/*
 * Makes a base dialog fragment usable without subclassing: callers set a layout id and a binder
 * callback, and bindView forwards to the binder when one is set. The layout id survives recreation
 * through the saved state bundle, but the binder does not, so a recreated dialog inflates its
 * layout without binding.
 */
package com.lornelia.cloud.wiget.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

public class CommonDialog extends BaseDialogFragment {

    private ViewBinder binder;
    private int layoutRes;
    private static final String KEY_LAYOUT_RES = "common_dialog_layout_res";

    public CommonDialog() {

    }

    @Override
    protected int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Must run before super.onCreate, which reads getLayoutRes once; the current value is
            // the fallback when the key is absent.
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, layoutRes);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
    }

    public CommonDialog setBinder(ViewBinder binder) {
        this.binder = binder;
        return this;
    }

    public CommonDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    protected void bindView(ViewHolder holder, BaseDialogFragment fragment) {
        if (binder != null) {
            binder.bind(holder, fragment);
        }
    }

    public interface ViewBinder {
        void bind(ViewHolder holder, BaseDialogFragment dialogFragment);
    }

}
