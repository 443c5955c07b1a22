/*
 * Lifecycle of an input reader: subclasses implement start, pause and stop, and no call order is
 * enforced here.
 */
package com.lornelia.gamestream.core.binding.input.base;

/**
 * 外接输入设备的读取：开始、暂停和停止
 */
public abstract class BaseInputController {
    public abstract void start();

    public abstract void pause();

    public abstract void stop();
}
