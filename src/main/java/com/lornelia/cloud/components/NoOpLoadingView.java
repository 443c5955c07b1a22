/*
 * Implements BaseView with every method doing nothing. Void callbacks have empty bodies and each
 * query returns a fixed default, so it can fill any BaseView slot where nothing should be shown.
 */
package com.lornelia.cloud.components;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class NoOpLoadingView implements BaseView {
    @Override
    public void showloading(String text) {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public void showError(String text, View.OnClickListener listener) {

    }

    @Override
    public void showNetError(String text, View.OnClickListener listener) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void hidePromptDialog() {

    }

    @Override
    public void showPromptDialog(String msg) {

    }

    /**
     * Callers get null here, so code that uses the returned dialog has to check for null first.
     */
    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    /**
     * The state queries never change: isEmptyState is always false, and getShowState and getPage
     * always return 0.
     */
    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public int getShowState() {
        return 0;
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Returns null instead of a Context, so anything that needs a Context from this view must
     * handle null.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void initRequest() {

    }

    @Override
    public void finishLoading() {

    }
}
