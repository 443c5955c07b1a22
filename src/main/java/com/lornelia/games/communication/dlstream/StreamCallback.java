/*
 * Listener for session events: NvConnection calls onReconnecting with an error code, onEventText
 * and onEventTextDetail for progress, onMessageR on an interrupted start, and onResolutionChanged
 * with 5 as width for a bitrate change.
 */
package com.lornelia.games.communication.dlstream;

public interface StreamCallback {

    void onConnected();

    void onReconnecting(int errno);

    void onResolutionChanged(int width, int height);

    void onVideoFrame(byte[] buffer, int offset, int length, int frameIndex, int timestamp);

    void onStreamStart();

    void onStreamStop();

    void onTimeout(int code);

    void onMouseScale(float delta);
    void onErrorCode(int code);

    void onEventText(String text, int number);

    void onEventTextDetail(String title, int number,int size);

    void onMessageP(String message);

    void onMessageQ(String message);

    void onMessageR(String message);


    void onMessageS(String message);

    void onMessageT(String message);

}
