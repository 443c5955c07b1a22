package com.tencent.tcgsdk.api;

/**
 * Lifecycle of a session: init (the local session is ready to hand to the server), connection,
 * first frame, and the failures.
 */
public interface ITcgListener {
    void onInitSuccess(String clientSession);

    void onInitFailure(int errorCode);

    void onConnectionSuccess();

    void onConnectionFailure(int errorCode, String errorMsg);

    void onDrawFirstFrame();

    void onConnectionTimeout();
}
