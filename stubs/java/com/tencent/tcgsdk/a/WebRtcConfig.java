/*
 * Stand-in for the SDK's closed internal WebRTC client settings (com.tencent.tcgsdk.a, not
 * served): only the raw stream dump path is set by the SDK's code.
 */
package com.tencent.tcgsdk.a;

public class WebRtcConfig {
    public String dumpPath;
}
