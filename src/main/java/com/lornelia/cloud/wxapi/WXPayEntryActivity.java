package com.lornelia.cloud.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.wiget.dialog.PayResultDialog;
import com.lornelia.dlbaselib.util.Toast2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat pay answers to: on the paying screen, a paid order's status is read back
 * (the pay code PayManagerNew keeps), a cancel is told, a failure shown; then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private Activity payer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        payer = AppManager.getInstance().getTopActivity();
        super.onCreate(savedInstanceState);
        if (App.wxApi != null) {
            App.wxApi.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof PayResp) || payer == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayManagerNew.checkOrderStatus(payer, AppCache.getCache(AppCache.PAY_CODE_KEY), false);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast2.show(R.string.pay_cancel);
        } else {
            PayResultDialog.showResult(payer, false);
        }
    }
}
