/*
 * Pairs the editor screen with its presenter, which adds only a check that its view still exists.
 */
package com.lornelia.cloud.app.vkeyboard;

import com.lornelia.cloud.mvp.base.BasePresenter;
import com.lornelia.cloud.mvp.base.BaseView;

public interface VKeyboardEditContract {
    interface EditPresenter extends BasePresenter {
        boolean isViewAttached();
    }

    interface EditView extends BaseView<EditPresenter> {

    }
}
