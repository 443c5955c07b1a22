/*
 * Stand-in for the SDK's closed internal platform info (com.tencent.tcgsdk.a, not served).
 */
package com.tencent.tcgsdk.a;

public class PlatformInfo {
    public static final String platform = "Android";
}
