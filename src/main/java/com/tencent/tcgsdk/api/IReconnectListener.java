/*
 * Callback that receives the count of a reconnect attempt as an int.
 */
package com.tencent.tcgsdk.api;

public interface IReconnectListener {
    void onReconnecting(int count);
}
