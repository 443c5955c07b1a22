/*
 * Carries one cycle code, START_CYCLE or STOP_CYCLE; neither the constructor nor the setter checks
 * the value, so any int is stored.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 串流页生命周期事件，通过EventBus发出
 */
public class LifeCycleBean {
    public static final int START_CYCLE = 1;
    public static final int STOP_CYCLE = 2;

    private int cycle;

    public LifeCycleBean(int cycle) {
        this.cycle = cycle;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }
}
