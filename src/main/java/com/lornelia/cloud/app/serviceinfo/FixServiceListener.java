/*
 * Listens for the result of a service repair task and hands it back to a ServiceConnector; both
 * callbacks first dismiss the loading dialog. On failure the connector offers a server reset
 * through retryFix. On success a confirm dialog is shown on the connector's context, and
 * confirming it stores the current time and reconnects.
 */
package com.lornelia.cloud.app.serviceinfo;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.gamestream.core.task.FixServiceTask;

/**
 * 功能：修复服务器的监听
 */
class FixServiceListener implements FixServiceTask.OnFixServiceListener{
    /**
     * The connector's context and isFromQueue are read when a callback fires, not when this
     * listener is built; destroy() on the connector sets that context to null.
     */
    final ServiceConnector connector;
    final LoadingDialog loadingDialog;
    final boolean rentalAccount;
    final String serviceCode;
    final String productCode;

    FixServiceListener(ServiceConnector connector, LoadingDialog loadingDialog, boolean rentalAccount, String serviceCode, String productCode) {
        this.connector = connector;
        this.loadingDialog = loadingDialog;
        this.rentalAccount = rentalAccount;
        this.serviceCode = serviceCode;
        this.productCode = productCode;
    }

    @Override
    public void onFixServiceFailed() {
        loadingDialog.dismiss();
        connector.retryFix(serviceCode, productCode);
    }

    @Override
    public void onFixServiceSuccess() {
        loadingDialog.dismiss();
        ActivityNavigator.showConfirmWithButton(connector.context, ResourceUtils.getString( R.string.tip_fix_service_finish), ResourceUtils.getString(R.string.use), () -> {
            SPController.getInstance().setStringValue("key_last_fixed_service_time", String.valueOf(System.currentTimeMillis()));
            // A null product code clears the connector's queueServiceCode and keepQueue is false;
            // the rental flag is the one captured when this listener was built.
            connector.reconnect(null, rentalAccount, connector.isFromQueue,false);
        });
    }
}
