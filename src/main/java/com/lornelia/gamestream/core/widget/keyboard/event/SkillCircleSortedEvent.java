package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * The sub keys of a skill circle were put in another order.
 */
public class SkillCircleSortedEvent {
    private final boolean sorted;

    public SkillCircleSortedEvent(boolean sorted) {
        this.sorted = sorted;
    }

    public boolean isSorted() {
        return sorted;
    }
}
