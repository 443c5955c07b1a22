/*
 * One key event for the send queue, with code, key type and press direction fixed at construction.
 * checked is the only field that can change, and it starts as false.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * One queued key event: keyCode is a code string, keyType a TypeUtils key type.
 */
public class KeySendBean {
    private final Object keyCode;
    private final int keyType;
    private final boolean down;
    private boolean checked;

    public KeySendBean(Object keyCode, int keyType, boolean down) {
        this.keyCode = keyCode;
        this.keyType = keyType;
        this.down = down;
    }

    public Object getKeyCode() {
        return keyCode;
    }

    public int getKeyType() {
        return keyType;
    }

    public boolean isDown() {
        return down;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
