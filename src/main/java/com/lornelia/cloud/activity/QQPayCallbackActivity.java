package com.lornelia.cloud.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.wiget.dialog.PayResultDialog;
import com.lornelia.dlbaselib.util.Toast2;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * The screen the QQ wallet answers to (PayManagerNew's callback scheme): on the paying screen, a paid
 * order's status is read back (the pay code PayManagerNew keeps as qqPayMark), an unpaid one is told; then it closes.
 */
public class QQPayCallbackActivity extends Activity implements IOpenApiListener {

    private Activity payer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        payer = AppManager.getInstance().getTopActivity();
        super.onCreate(savedInstanceState);
        OpenApiFactory.getInstance(this, PayManagerNew.EMPTY_TAG).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        if (!(response instanceof PayResponse) || payer == null) {
            return;
        }
        if (response.isSuccess()) {
            PayManagerNew.checkOrderStatus(payer, PayManagerNew.qqPayMark, false);
        } else if (response.retCode == -1) {
            Toast2.show(R.string.pay_cancel);
        } else {
            PayResultDialog.showResult(payer, false);
        }
    }
}
