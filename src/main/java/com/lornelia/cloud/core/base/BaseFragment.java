/*
 * Fragment base that adds snackbar display to the lazy-load base and meets BaseView with defaults:
 * the view methods do nothing and the queries return 0, false or null.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public abstract class BaseFragment extends BaseLazyLoadFragment implements BaseView {

    /**
     * Does nothing when msg is empty or null, or when the fragment is not attached to an activity.
     * Otherwise the snackbar is anchored to the activity window's decor view and styled by strId.
     */
    public void showSnackbar(String msg, int strId, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            if (getActivity() != null) {
                DLSnackbar.make(getActivity().getWindow().getDecorView(),
                         msg, duration)
                        .setPreDefinedStyle(strId)
                        .show();
            }

        }

    }

    /**
     * onCreate and onStart only pass through to the superclass and add no behavior.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public int getPage() {
        return 0;
    }


    @Override
    public void initRequest() {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    /**
     * Returns no dialog, so callers must handle null unless a subclass supplies one.
     */
    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void hideLoadingDialog() {
    }


    @Override
    public void showPromptDialog(String msg) {
    }

    @Override
    public void hidePromptDialog() {

    }

    @Override
    public void showNetError(String msg, View.OnClickListener errorClickListener) {

    }


    @Override
    public void showEmptyState() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public void showloading(String msg) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public int getShowState() {
        return 0;
    }

    @Override
    public void showContent() {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showToast(String msg) {

    }
}
