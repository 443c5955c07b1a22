/*
 * Pairs a presenter that starts the replacement-record request with a view that receives and shows
 * the resulting record.
 */
package com.lornelia.cloud.app.bindphone.contract;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.mvp.view.BaseView;

public interface ReplacePhoneContract {
    interface ReplacePhoneRecordPresenter {
        void initRequest();
    }

    interface ReplacePhoneRecordView extends BaseView {
        void showRecord(ReplacePhoneRecord record);
    }


}
