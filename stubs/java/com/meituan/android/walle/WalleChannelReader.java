/*
 * Stand-in for Walle (com.meituan.android.walle, not served): the channel is written into a release
 * APK's signing block by the packaging tool. This build writes none, so, as Walle does for such an
 * APK, there is no channel (null).
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
