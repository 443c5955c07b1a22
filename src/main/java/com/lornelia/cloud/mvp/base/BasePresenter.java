package com.lornelia.cloud.mvp.base;

/**
 * A presenter that its screen starts and destroys.
 */
public interface BasePresenter {
    void start();

    void onDestroy();

    BaseView getView();
}
