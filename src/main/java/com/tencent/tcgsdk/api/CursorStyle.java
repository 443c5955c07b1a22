package com.tencent.tcgsdk.api;

/**
 * Size of the remote mouse cursor; name() in lower case is the style sent to the server.
 */
public enum CursorStyle {
    HUGE
}
