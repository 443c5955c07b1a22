/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not run here): WeChat itself can't run,
 * so sign-in and pay are answered here. WeChat counts as installed when the package com.tencent.mm
 * is. Sign-in opens the app's wxapi.WXEntryActivity with a fresh authorization code (the phone's
 * WeChat user, a dot, a one-time part), which
 * handleIntent hands to the handler as a SendAuth.Resp. Pay answers unpaid (the user left it);
 * only a test's own call (setPaidForTest) makes it paid. Like WeChat, pay answers to the app's
 * wxapi.WXPayEntryActivity, which handleIntent hands a PayResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The API level the stand-in answers for an installed WeChat (above the pay minimum). */
    static final int SUPPORTED_API = 0x27000D00;
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    private static volatile boolean paid;
    private static volatile PayReq lastPayReq;
    private static volatile int lastPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** The last payment order sent, or null. */
    public static PayReq getLastPayReq() {
        return lastPayReq;
    }

    /** The answer to the last payment: ERR_OK when paid, ERR_USER_CANCEL when unpaid. */
    public static int getLastPayErrCode() {
        return lastPayErrCode;
    }

    private static final class LocalApi implements IWXAPI {
        private final Context context;

        LocalApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? SUPPORTED_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            if (req instanceof PayReq) {
                lastPayReq = (PayReq) req;
                lastPayErrCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_PREPAY_ID, lastPayReq.prepayId);
                intent.putExtra(EXTRA_ERR, lastPayErrCode);
                context.startActivity(intent);
                return true;
            }
            if (req instanceof SendAuth.Req) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // a one-time code that names the WeChat user of this phone before its dot
                intent.putExtra(EXTRA_CODE, UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString()
                        .replace("-", "") + "." + UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                intent.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR)) {
                return false;
            }
            if (intent.hasExtra(EXTRA_PREPAY_ID)) {
                PayResp pay = new PayResp();
                pay.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(pay);
                return true;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
