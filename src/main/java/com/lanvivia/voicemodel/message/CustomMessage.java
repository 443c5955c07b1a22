/*
 * A chat message for the IM library whose content is four fields stored as one UTF-8 JSON object;
 * encode writes that object and the byte constructor reads it back.
 */
package com.lanvivia.voicemodel.message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * The room's own chat message: a type (gift, relay, chest, follow...), a flag and its payload
 * (obj, obj1) as JSON text. encode and the byte constructor carry it through the IM.
 */
public class CustomMessage extends MessageContent {
    private int type;
    private int flag;
    private String obj;
    private String obj1;

    public CustomMessage() {
    }

    /**
     * flag, obj and obj1 stay 0 and null until set.
     */
    public CustomMessage(int type) {
        this.type = type;
    }

    public CustomMessage(byte[] data) {
        // Input must be a JSON object; a missing type or flag reads as 0, and a missing or
        // JSON-null obj or obj1 reads as null.
        JsonObject json = new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        type = json.has("type") ? json.get("type").getAsInt() : 0;
        flag = json.has("flag") ? json.get("flag").getAsInt() : 0;
        obj = json.has("obj") && !json.get("obj").isJsonNull() ? json.get("obj").getAsString() : null;
        obj1 = json.has("obj1") && !json.get("obj1").isJsonNull() ? json.get("obj1").getAsString() : null;
    }

    @Override
    public byte[] encode() {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("flag", flag);
        // A null obj or obj1 is written as JSON null, which the byte constructor turns back into
        // null, so a round trip keeps nulls.
        json.addProperty("obj", obj);
        json.addProperty("obj1", obj1);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getObj1() {
        return obj1;
    }

    public void setObj1(String obj1) {
        this.obj1 = obj1;
    }
}
