/*
 * Contract through which a view binds and unbinds its presenter and sets the initial-request and
 * page-loading flags.
 */
package com.lornelia.cloud.core.base;

import com.lornelia.cloud.mvp.view.BaseView;

/**
 * presenter 基类
 *
 */
public interface Presenter<T extends BaseView> {

    /**
     * 绑定View
     */
    void attachView(T view);

    /**
     * 解绑View
     */
    void detachView();

    void setNeedShowLoadingPage(boolean needShowLoadingPage);

    void setNeedInitRequest(boolean needInitRequest);
}
