package com.lornelia.cloud.app.accountassistant;

import com.lornelia.cloud.mvp.base.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Attaches itself to the view in its constructor and keeps the view by both a strong and a weak
 * reference. isViewAttached reads only the weak reference, and onDestroy drops both references.
 */
public class AccountAssistantPresenterImpl implements AccountAssistantContract.AccountAssistantPresenter {
    private AccountAssistantContract.AccountAssistantView view;
    private WeakReference<AccountAssistantContract.AccountAssistantView> viewRef;

    public AccountAssistantPresenterImpl(AccountAssistantContract.AccountAssistantView view) {
        this.view = view;
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        view = null;
        viewRef.clear();
    }

    @Override
    public boolean isViewAttached() {
        // After onDestroy clears the reference, this returns false.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public IBaseView getView() {
        return view;
    }

}
