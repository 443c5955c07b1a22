package com.lanvivia.voicemodel.event;

/** An event of the voice module posted on the RxBus: a type and its payload. */
public class VoiceBusEvent {
    private final int type;
    private final Object data;

    public VoiceBusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
