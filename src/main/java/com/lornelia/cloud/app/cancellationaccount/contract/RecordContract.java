/*
 * Links RecordPresenter, whose initRequest loads the cancellation record, to a view such as
 * CancellationApplicationActivity that shows the returned bean.
 */
package com.lornelia.cloud.app.cancellationaccount.contract;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.mvp.view.BaseView;

public interface RecordContract {
    interface Presenter {
        void initRequest();
    }

    interface View2 extends BaseView {
        void showRecord(CancellationApplicationBean bean);
    }
}
