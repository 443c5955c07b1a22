/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay, not served): billing is not rebuilt. A request is kept
 * (lastRequest) and answered unpaid: no payment result is ever delivered.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {
    private static PayApi lastRequest;

    public static PayApi getLastRequest() {
        return lastRequest;
    }

    public static IOpenApi getInstance(Context context, String appId) {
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
                return true;
            }
        };
    }
}
