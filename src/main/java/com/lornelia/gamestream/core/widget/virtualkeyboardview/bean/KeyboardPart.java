package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * Reply data of a keyboard save: the keyboard's id, or the conflicting one for status 10005.
 */
public class KeyboardPart {
    private int key_id;

    public KeyboardPart() {
    }

    public KeyboardPart(int keyId) {
        this.key_id = keyId;
    }

    public int getKey_id() {
        return key_id;
    }
}
