package com.lornelia.gamestream.core.task;

/**
 * 串流页全局状态
 */
public class TaskState {
    /**
     * 系统软键盘是否正在显示
     */
    public static volatile boolean isKeyboardShown = false;
}
