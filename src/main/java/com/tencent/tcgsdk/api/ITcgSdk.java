package com.tencent.tcgsdk.api;

/**
 * The SDK as the app holds it: the base session and data channel calls plus the PC game's
 * keyboard and mouse input.
 */
public interface ITcgSdk extends ITcgSdkBase {

    /**
     * Result of a request that the remote side acknowledges.
     */
    interface IRTCResult {
        void onSuccess();

        void onFailed(String msg);

        void onTimeout();
    }

    void setCursorStyle(CursorStyle style, IRTCResult cb);

    /**
     * keyCode is the Android key code.
     */
    void sendKeyboardEvent(int keyCode, boolean down);

    void sendMouseMove(int dx, int dy);

    void sendMouseKey(CursorType.TouchClickKey key, boolean down);
}
