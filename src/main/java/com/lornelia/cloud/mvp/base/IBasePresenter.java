package com.lornelia.cloud.mvp.base;

/**
 * A presenter that its screen starts and destroys.
 */
public interface IBasePresenter {
    void start();

    void onDestroy();

    IBaseView getView();
}
