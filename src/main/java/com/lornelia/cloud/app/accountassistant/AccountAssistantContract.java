package com.lornelia.cloud.app.accountassistant;

import com.lornelia.cloud.mvp.base.IBasePresenter;
import com.lornelia.cloud.mvp.base.IBaseView;

/**
 * Contract between the account screen and its presenter; the view receives its presenter through
 * setPresenter.
 */
public interface AccountAssistantContract {
    interface AccountAssistantPresenter extends IBasePresenter {
        boolean isViewAttached();
    }

    interface AccountAssistantView extends IBaseView<AccountAssistantPresenter> {
    }
}
