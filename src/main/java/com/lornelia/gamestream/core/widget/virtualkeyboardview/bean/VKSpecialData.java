package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A fixed entry of the keyboard panel; special type 1 is the text keyboard.
 */
public class VKSpecialData implements IVKeyboardListBean {
    public static final int SPECIAL_TEXT_KEYBOARD = 1;

    private final int specialType;
    private final String name;

    public VKSpecialData(int specialType, String name) {
        this.specialType = specialType;
        this.name = name;
    }

    public int getSpecialType() {
        return specialType;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return TYPE_SPECIAL;
    }
}
