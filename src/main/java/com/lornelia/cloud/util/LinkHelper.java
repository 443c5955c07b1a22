package com.lornelia.cloud.util;

import android.net.Uri;
import android.text.TextUtils;

import com.lanvivia.voicemodel.callback.SimpleCallback1;

/**
 * Turns a link the servers give into the address to open: a full address stays, a path is taken
 * under the app's web pages.
 */
public final class LinkHelper {

    private static final LinkHelper INSTANCE = new LinkHelper();

    private LinkHelper() {
    }

    public static LinkHelper getInstance() {
        return INSTANCE;
    }

    public void resolve(SimpleCallback1<String> callback, String link) {
        if (callback == null || TextUtils.isEmpty(link)) {
            return;
        }
        if (Uri.parse(link).getScheme() != null) {
            callback.callback(link);
        } else {
            callback.callback(Uri.parse(ServerUrls.ZK_WAP_URL).buildUpon()
                    .appendEncodedPath(link.startsWith("/") ? link.substring(1) : link).build().toString());
        }
    }
}
