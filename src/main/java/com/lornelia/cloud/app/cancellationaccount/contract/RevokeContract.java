/*
 * Pairs a presenter that revokes a cancellation by id with a view told when revocation succeeds.
 */
package com.lornelia.cloud.app.cancellationaccount.contract;

import com.lornelia.cloud.mvp.view.BaseView;

public interface RevokeContract {
    interface Presenter{
        void revokeCancellation2(String id);
    }

    interface View2 extends BaseView{
        void onRevokeSuccess();
    }
}
