/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay, not served): billing is not rebuilt. A request is kept
 * (lastRequest) and answered unpaid (retCode -1, the user left it), unless a test's own call (setPaidForTest) makes it
 * paid; like the wallet, the answer opens the app's screen for the request's callback scheme, whose handleIntent
 * hands it a PayResponse.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    private static final String EXTRA_RET = "_qwallet_ret_code";
    private static final String EXTRA_SERIAL = "_qwallet_serial_number";
    private static PayApi lastRequest;
    private static volatile boolean paid;

    public static PayApi getLastRequest() {
        return lastRequest;
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IOpenApi getInstance(final Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return true;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return "pay".equals(api);
            }

            @Override
            public boolean execApi(PayApi api) {
                if (api == null || !api.checkParams()) {
                    return false;
                }
                lastRequest = api;
                Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"))
                        .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_RET, paid ? 0 : -1).putExtra(EXTRA_SERIAL, api.serialNumber);
                ResolveInfo screen = context.getPackageManager().resolveActivity(answer, 0);
                if (screen != null) {
                    context.startActivity(answer.setClassName(context.getPackageName(), screen.activityInfo.name));
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null || !intent.hasExtra(EXTRA_RET)) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra(EXTRA_RET, -1);
                response.retMsg = response.retCode == 0 ? "" : "unpaid";
                response.serialNumber = intent.getStringExtra(EXTRA_SERIAL);
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
