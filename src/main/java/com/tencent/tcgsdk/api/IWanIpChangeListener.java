/*
 * Callback receiving the new WAN IP address as a string.
 */
package com.tencent.tcgsdk.api;

public interface IWanIpChangeListener {
    void onIpChanged(String ip);
}
