package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * A key, by its layout identity, was added to or removed from the skill circle selection.
 */
public class SkillCircleEvent {
    private final boolean selected;
    private final int keyId;

    public SkillCircleEvent(boolean selected, int keyId) {
        this.selected = selected;
        this.keyId = keyId;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getKeyId() {
        return keyId;
    }
}
