package com.lornelia.base.communication.websocket.business;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * The stream screen's push socket to the cloud PC. Each message is a JSON object with a "type"
 * and a "data" object; it reaches the observers as a map from the type to the whole message read
 * as a RadioMsgHelper.MessagBean (for example "push-radio", "recharge_guide", "vip_expired").
 */
public class WebSocketHandle {

    /**
     * The port the cloud PC serves its push socket on, unless connect is given "host:port".
     */
    public static final int DEFAULT_PUSH_PORT = 8866;

    private final WebSocketClientWrapper webSocketClientWrapper = new WebSocketClientWrapper();

    public WebSocketHandle() {
        webSocketClientWrapper.setWebSocketHandleStub(new StreamPushHandleStub());
    }

    public void connect(String innerIp) {
        if (innerIp == null || innerIp.isEmpty()) {
            return;
        }
        String address = innerIp.indexOf(':') >= 0 ? innerIp : innerIp + ":" + DEFAULT_PUSH_PORT;
        webSocketClientWrapper.connect(String.format(Locale.ENGLISH, "ws://%s/", address));
    }

    public void disConnect() {
        webSocketClientWrapper.disConnect();
    }

    public WebSocketClientWrapper getWebSocketClientWrapper() {
        return webSocketClientWrapper;
    }

    static final class StreamPushHandleStub extends AbstractWebSocketHandleStub {

        @Override
        public HashMap<String, Object> preProcessMessage(String message) {
            HashMap<String, Object> data = new HashMap<>();
            try {
                JsonElement element = new JsonParser().parse(message);
                if (!element.isJsonObject()) {
                    return data;
                }
                JsonObject json = element.getAsJsonObject();
                JsonElement type = json.get("type");
                if (type == null || !type.isJsonPrimitive()) {
                    return data;
                }
                data.put(type.getAsString(), GsonHelper.getGson().fromJson(json, RadioMsgHelper.MessagBean.class));
            } catch (RuntimeException e) {
                data.clear();
            }
            return data;
        }
    }
}
