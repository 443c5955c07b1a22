package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * The skill circle editor opened (active) or closed; modify is set when an existing circle is edited.
 */
public class SkillCircleEvent2 {
    private final boolean active;
    private final boolean modify;

    public SkillCircleEvent2(boolean active) {
        this(active, false);
    }

    public SkillCircleEvent2(boolean active, boolean modify) {
        this.active = active;
        this.modify = modify;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCreateRocker() {
        return active;
    }

    public boolean isModify() {
        return modify;
    }
}
