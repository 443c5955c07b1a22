/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk, not served): what one share
 * sends.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
