/*
 * Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk, not served): a shared web page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
