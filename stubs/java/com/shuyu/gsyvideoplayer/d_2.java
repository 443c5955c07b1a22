/*
 * Stand-in for the GSY video player's video manager (not served), under the shrunk name its caller
 * uses: v() is the shared instance, a(list) takes the player option list, which it keeps.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.h.c_2;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final List<c_2> options = new ArrayList<>();

    public static d_2 v() {
        return INSTANCE;
    }

    public void a(List<c_2> optionModelList) {
        options.clear();
        options.addAll(optionModelList);
    }

    public List<c_2> getOptionModelList() {
        return options;
    }
}
