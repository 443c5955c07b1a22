/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay, not served): the wallet's answer, 0 when it went through.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
