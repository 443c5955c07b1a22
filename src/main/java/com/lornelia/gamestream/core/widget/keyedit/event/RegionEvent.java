package com.lornelia.gamestream.core.widget.keyedit.event;

/**
 * Limits touches on keys with sub keys to a circle of the given radius around their centre.
 */
public class RegionEvent {
    private final float radius;
    private final boolean enabled;

    public RegionEvent(float radius, boolean enabled) {
        this.radius = radius;
        this.enabled = enabled;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
