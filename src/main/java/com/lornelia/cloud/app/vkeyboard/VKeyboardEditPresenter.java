/*
 * Presenter for the editor screen that registers itself with its view when constructed. It holds
 * the view both directly and through a weak reference, and getView and isViewAttached read the
 * weak one. start and onDestroy do nothing.
 */
package com.lornelia.cloud.app.vkeyboard;

import com.lornelia.cloud.mvp.base.BaseView;

import java.lang.ref.WeakReference;

public class VKeyboardEditPresenter implements VKeyboardEditContract.EditPresenter {
    private VKeyboardEditContract.EditView view;
    private WeakReference<VKeyboardEditContract.EditView> viewRef;

    public VKeyboardEditPresenter(VKeyboardEditContract.EditView view) {
        this.view = view;
        viewRef = new WeakReference<>(view);
        // Because of this call, the view has its presenter as soon as the constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void start() {

    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {

    }
}
