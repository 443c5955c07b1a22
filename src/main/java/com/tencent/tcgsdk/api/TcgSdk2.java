/*
 * Builder gathers the context, app ID, listener, renderer and log level. The private constructor
 * passes these to TcgSdkImpl with fixed extra arguments, registers the listener and installs a
 * DataMessageHandler built on the WebRTC client's ack manager. On peer connection, every
 * registered ITcgListener gets onConnectionSuccess via mHandler. Each input method builds a small
 * JSON object for kmSend, while setCursorStyle goes through ackSend with its IRTCResult.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;

import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.DataMessageHandler;
import com.tencent.tcgsdk.a.WebRtcConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.SurfaceViewRenderer;

import java.util.Locale;

/**
 * The SDK for PC games: the session of TcgSdkImpl plus keyboard and mouse input, built by Builder.
 * The session is connected once the peer is connected; listeners then get onConnectionSuccess.
 */
public class TcgSdk2 extends TcgSdkImpl implements ITcgSdk {
    private static final String TAG = "TcgSdk2";

    public static class Builder {
        private final Context context;
        private final long appId;
        private final ITcgListener listener;
        private final SurfaceViewRenderer renderer;
        /**
         * INFO unless logLevel is called before build.
         */
        private LogLevel logLevel = LogLevel.INFO;

        public Builder(Context context, long appId, ITcgListener listener, SurfaceViewRenderer renderer) {
            this.context = context;
            this.appId = appId;
            this.listener = listener;
            this.renderer = renderer;
        }

        public Builder logLevel(LogLevel level) {
            logLevel = level;
            return this;
        }

        public ITcgSdk build() {
            return new TcgSdk2(this);
        }
    }

    private TcgSdk2(Builder builder) {
        super(builder.context, builder.renderer, new WebRtcConfig(), builder.appId, true, 25, 5, builder.logLevel);
        registerTcgListener(builder.listener);
        setDataChannelHandler(new DataMessageHandler(mWebRtcClient.ackManager(), this));
    }

    @Override
    public void onPeerConnected() {
        // The base handling in super runs before mConnected is set and before the listener
        // callbacks are posted.
        super.onPeerConnected();
        mConnected = true;
        mHandler.post(() -> {
            for (ITcgListener listener : mTcgListeners) {
                listener.onConnectionSuccess();
            }
        });
    }

    @Override
    public void setCursorStyle(CursorStyle style, ITcgSdk.IRTCResult cb) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "cursor_style");
            // HUGE is sent as "huge"; Locale.ENGLISH keeps the lower-casing independent of the
            // device locale.
            payload.put("style", style.name().toLowerCase(Locale.ENGLISH));
            ackSend("set cursor style", payload.toString(), cb);
        } catch (JSONException e) {
            // On a JSON error the request is logged and not sent, and cb gets no callback.
            TLog.e(TAG, "setCursorStyle->" + e.getMessage());
        }
    }

    @Override
    public void sendKeyboardEvent(int keyCode, boolean down) {
        try {
            // For example, pressing A (keyCode 29) sends {"type":"keyboard","key":29,"down":true}.
            kmSend(new JSONObject().put("type", "keyboard").put("key", keyCode).put("down", down).toString());
        } catch (JSONException e) {
            TLog.e(TAG, "keyboard event->" + e.getMessage());
        }
    }

    @Override
    public void sendMouseMove(int dx, int dy) {
        try {
            // For example, a 13-pixel drag to the right sends {"type":"mouse_move","x":13,"y":0}.
            kmSend(new JSONObject().put("type", "mouse_move").put("x", dx).put("y", dy).toString());
        } catch (JSONException e) {
            TLog.e(TAG, "mouse move->" + e.getMessage());
        }
    }

    @Override
    public void sendMouseKey(CursorType.TouchClickKey key, boolean down) {
        try {
            // MOUSE_LEFT goes out as "mouse_left"; GameView clicks by sending a down message and
            // then an up message.
            kmSend(new JSONObject().put("type", "mouse_key")
                    .put("key", key.name().toLowerCase(Locale.ENGLISH)).put("down", down).toString());
        } catch (JSONException e) {
            TLog.e(TAG, "mouse key->" + e.getMessage());
        }
    }
}
