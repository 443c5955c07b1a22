package com.lornelia.cloud.mvp.base;

/**
 * A screen that its presenter attaches itself to.
 */
public interface IBaseView<P> extends BaseView<P> {
}
