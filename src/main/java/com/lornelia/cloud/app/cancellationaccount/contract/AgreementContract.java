/*
 * Pairs a presenter that starts the agreement request with a view that receives the agreement
 * text.
 */
package com.lornelia.cloud.app.cancellationaccount.contract;

import com.lornelia.cloud.mvp.view.BaseView;

public interface AgreementContract {
    interface Presenter {
        void initRequest();
    }

    interface View2 extends BaseView {
        void showAgreement(String content);
    }
}
