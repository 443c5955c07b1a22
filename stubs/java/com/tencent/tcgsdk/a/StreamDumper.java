/*
 * Stand-in for the SDK's closed internal raw stream dumper (com.tencent.tcgsdk.a, not served), a
 * debugging aid that is off here: isEnabled() is false, so no stream is written.
 */
package com.tencent.tcgsdk.a;

import android.content.Context;

import java.io.File;

public class StreamDumper {
    public final String path;

    public StreamDumper(Context context) {
        path = new File(context.getCacheDir(), "tcg_stream.dump").getPath();
    }

    public static boolean isEnabled() {
        return false;
    }
}
