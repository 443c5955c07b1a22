package com.lornelia.gamestream.core.event;

/**
 * 发出鼠标消息时通过 EventBus 通知串流页：1 按键，3 移动
 */
public class SendMouseEvent {
    private final int type;

    public SendMouseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
