/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served): Weibo itself can't run here, so a
 * share is kept in the order it was made (getSharedMessages), once the app has registered.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WBAPIFactory {
    private static final List<WeiboMultiMessage> SHARED = Collections.synchronizedList(new ArrayList<>());

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new LocalApi();
    }

    /** The messages shared so far, oldest first. */
    public static List<WeiboMultiMessage> getSharedMessages() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    private static final class LocalApi implements IWBAPI {
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void setLoggerEnable(boolean enable) {
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
            if (authInfo == null) {
                throw new IllegalStateException("registerApp was not called");
            }
            if (message != null) {
                SHARED.add(message);
            }
        }
    }
}
