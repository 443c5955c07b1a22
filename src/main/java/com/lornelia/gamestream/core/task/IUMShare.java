/*
 * Share bridge: onShare sends a ShareData to one of the channel strings named below, then reports
 * the outcome to ShareResultListener as a success flag plus a message.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * 分享，由应用实现并在 GameStreamInit 时传入
 */
public interface IUMShare {

    /**
     * @param channel QQ、QQZoom、WeChat、WeChatCircle
     */
    void onShare(Activity activity, String channel, ShareData shareData, ShareResultListener listener);

    interface ShareResultListener {
        /**
         * The message is what ShareDialog shows as a toast, whatever the result.
         */
        void onShareResult(boolean success, String msg);
    }
}
