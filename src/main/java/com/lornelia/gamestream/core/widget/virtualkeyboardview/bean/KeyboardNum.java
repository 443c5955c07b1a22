package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * How many keyboards the user made and collected.
 */
public class KeyboardNum {
    private int my_num;
    private int collect_num;

    public int getMy_num() {
        return my_num;
    }

    public int getCollect_num() {
        return collect_num;
    }
}
