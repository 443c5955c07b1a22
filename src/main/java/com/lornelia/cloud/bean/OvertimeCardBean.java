/*
 * Holds useful_life_start as raw text; turning it into a time is left to callers.
 */
package com.lornelia.cloud.bean;

public class OvertimeCardBean {
    private String useful_life_start;

    public String getUseful_life_start() {
        return useful_life_start;
    }
}
