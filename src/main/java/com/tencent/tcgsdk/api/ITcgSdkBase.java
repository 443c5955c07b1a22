/*
 * Declares the control surface of a streaming session on top of the data channel interface. It has
 * paired register and unregister calls for each listener type, and start, stop, pause, resume and
 * reconnect. It also covers input events, volume, stream profile and a key-to-object store set
 * through setObj and read through getObj.
 */
package com.tencent.tcgsdk.api;

import com.tencent.tcgsdk.api.datachannel.IDataChannel;

public interface ITcgSdkBase extends IDataChannel {


    void registerTcgListener(ITcgListener listener);
    void unRegisterTcgListener(ITcgListener listener);

    void registerWanIpChangeListener(IWanIpChangeListener listener);
    void unRegisterWanIpChangeListener(IWanIpChangeListener listener);

    void registerResolutionChangeListener(IResolutionChangeListener listener);
    void unRegisterResolutionChangeListener(IResolutionChangeListener listener);

    void registerJitterListener(IJitterListener listener);
    void unRegisterJitterListener(IJitterListener listener);

    void registerStatsListener(IStatsListener listener);
    void unRegisterStatsListener(IStatsListener listener);

    void registerReconnectListener(IReconnectListener listener);
    void unRegisterReconnectListener(IReconnectListener listener);

    void registerLowFPSListener(ILowFPSListener listener);
    void unRegisterLowFPSListener(ILowFPSListener listener);

    void setObj(String key, Object obj);

    Object getObj(String key);

    void start(String url);

    void stop();

    void pause(ITcgSdk.IRTCResult cb);

    void resume(ITcgSdk.IRTCResult cb);

    void replaceRenderer(GameView gameview);

    /**
     * Takes a JSON string; MobileGameView sends each touch as an event_touch object through this
     * call.
     */
    void sendKmEvents(String json);

    float getVolume();

    void setVolume(float volume);

    void test(String key);

    /**
     * Same as the overload below but with an explicit BitrateUnit for max and min.
     */
    void setStreamProfile(int fps, int max, int min, BitrateUnit unit, ITcgSdk.IRTCResult cb);

    void setStreamProfile(int fps, int max, int min, ITcgSdk.IRTCResult cb);

    void reconnect();
}
