/*
 * A single no-argument callback, onLowFps, for a low frame rate signal.
 */
package com.tencent.tcgsdk.api;

public interface ILowFPSListener {
    void onLowFps();
}
