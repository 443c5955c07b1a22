/*
 * Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk, not run here): a request the
 * app sends to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
