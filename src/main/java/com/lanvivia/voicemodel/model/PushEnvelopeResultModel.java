/*
 * Holds the payload as a raw Gson JsonObject and leaves field access to callers.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class PushEnvelopeResultModel implements Serializable {
    private com.google.gson.JsonObject data;

    public com.google.gson.JsonObject getData() {
        return data;
    }
}
