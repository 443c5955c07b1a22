/*
 * Declares only a callback that reports whether a server repair succeeded or failed.
 */
package com.lornelia.gamestream.core.task;

/**
 * 修复服务器
 */
public class FixServiceTask {

    /**
     * 修复结果
     */
    public interface OnFixServiceListener {
        void onFixServiceSuccess();

        void onFixServiceFailed();
    }
}
