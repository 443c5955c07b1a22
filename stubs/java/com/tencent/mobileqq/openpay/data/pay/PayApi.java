/*
 * Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay, not served): a payment request.
 */
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String tokenId;
    public String sigType;
    public String sig;
    public String pubAcc;
    public String pubAccHint;

    public boolean checkParams() {
        return appId != null && tokenId != null && nonce != null && sig != null && bargainorId != null;
    }
}
