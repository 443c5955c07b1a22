/*
 * Two units, KBPS and MBPS, in which a bitrate can be given.
 */
package com.tencent.tcgsdk.api;

public enum BitrateUnit {
    KBPS,
    MBPS
}
