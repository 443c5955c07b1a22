/*
 * Stand-in for the GSY video player's option model (not served), under the shrunk name its caller
 * uses: one player option (category, name, value).
 */
package com.shuyu.gsyvideoplayer.h;

public class c_2 {
    private final int category;
    private final String name;
    private final Object value;

    public c_2(int category, String name, Object value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
