/*
 * Read-only description of one skill circle sub key; SkillCircleView sends keyRealName when it is
 * set and keyName otherwise, or, for the combination style, every part of keyGroupName split on
 * "@".
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A sub key of a skill circle; index is its child position while the circle is built.
 */
public class SubKeyConfig {
    private String keyName;
    private int keyStyle;
    private String keyRealName;
    private String keyGroupName;
    /**
     * Transient, so serializers that skip transient fields leave it out, and a copy read back that
     * way has index 0.
     */
    private transient int index;

    public SubKeyConfig() {
    }

    public SubKeyConfig(String keyName, int keyStyle, String keyRealName, String keyGroupName, int index) {
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.keyRealName = keyRealName;
        this.keyGroupName = keyGroupName;
        this.index = index;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public int getIndex() {
        return index;
    }
}
