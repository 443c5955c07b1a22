/*
 * Callback receiving a new resolution as left, top, right and bottom edges.
 */
package com.tencent.tcgsdk.api;

public interface IResolutionChangeListener {
    void onResolutionChange(int left, int top, int right, int bottom);
}
