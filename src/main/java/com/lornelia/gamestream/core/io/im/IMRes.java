/*
 * Fixes the push payload to an object holding one message string, reached through
 * getData().getMsg().
 */
package com.lornelia.gamestream.core.io.im;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 带提示文字的IM推送
 */
public class IMRes extends BaseIMRes<IMRes.IMResponse> {

    public static class IMResponse implements INoProguard {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
