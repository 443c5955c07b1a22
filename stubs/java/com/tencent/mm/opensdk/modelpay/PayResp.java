/*
 * Stand-in for the WeChat open SDK's PayResp (com.tencent.mm.opensdk, not run here): WeChat's answer
 * to a payment order.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
