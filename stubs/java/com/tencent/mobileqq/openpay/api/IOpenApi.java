/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay, not served): the wallet entry.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
