/*
 * Sends share requests to the IUMShare given to init; with none set, the listener hears at once of
 * a failure with an empty message, and a null listener is skipped.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.ShareData;

/**
 * 串流页的分享入口，交给应用传入的 IUMShare；未设置时回调分享失败
 */
public class DLUMshare {
    private static final DLUMshare INSTANCE = new DLUMshare();
    private IUMShare share;

    public static DLUMshare getInstance() {
        return INSTANCE;
    }

    public void init(IUMShare share) {
        this.share = share;
    }

    public void onShare(Activity activity, String channel, ShareData shareData, IUMShare.ShareResultListener listener) {
        if (share != null) {
            share.onShare(activity, channel, shareData, listener);
        } else if (listener != null) {
            listener.onShareResult(false, "");
        }
    }
}
