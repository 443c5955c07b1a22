/*
 * Fragment base for the presenter pattern. Each time a view is created, a presenter of type T is
 * built through PresenterUtil and attached to this fragment, and it is detached before the view is
 * destroyed. It also keeps an action queue for loading steps and gives empty or zero-valued
 * defaults for the BaseView methods.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lornelia.cloud.components.ActionQueue;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.cloud.util.PresenterUtil;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * Fragment Mvp 基类
 * 
 */
public abstract class MBaseFragment<T extends Presenter> extends SimpleFragment implements BaseView {

    protected T presenter;
    /**
     * Created lazily by the first showLoading call; dismissLoading does nothing while it is null.
     */
    private ActionQueue loadingController;

    protected void dismissLoading() {
        if (loadingController == null) return;
        loadingController.execute();
    }

    protected void showLoading(ActionQueue.Action action) {
        if (loadingController == null) {
            loadingController = new ActionQueue();
        }
        loadingController.add(action);
    }


    @Override
    public void onDestroyView() {
        // A new presenter is made on each onViewCreated, so each one serves only one view, and the
        // field keeps the detached presenter afterwards.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //创建T 绑定v
        presenter = (T) PresenterUtil.createPresenter(this, 0);

        if (presenter != null) {
            presenter.attachView(this);
        }
    }



    @Override
    public int getPage() {
        return 0;
    }



    @Override
    public void showLoadingDialog(String msg) {

    }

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
