/*
 * Builds and sends a client-info update when l_2.d() is false and either i_2.f returns non-null or
 * ax.a(...).a() is true. It fills an ie with values from b_2, hp.ClientInfoUpdate and at.a(),
 * gathers string entries into a map, passes them to ax and i_2, then hands the ie to an as a
 * notification.
 */
package com.xiaomi.mipush.sdk;

import android.text.TextUtils;

import com.xiaomi.push.ax;
import com.xiaomi.push.bm;
import com.xiaomi.push.hf;
import com.xiaomi.push.hp;
import com.xiaomi.push.i_2;
import com.xiaomi.push.ie;
import com.xiaomi.push.l_2;
import com.xiaomi.push.service.at;

import java.util.HashMap;

final class MiPushClient$3 implements Runnable {
    MiPushClient$3() {
    }

    public void run() {
        if (!l_2.d() && (i_2.f(MiPushClient.sContext) != null || ax.a(MiPushClient.sContext).a())) {
            ie clientInfoUpdate = new ie();
            clientInfoUpdate.b(b_2.a_11(MiPushClient.sContext).a_12());
            clientInfoUpdate.c(hp.ClientInfoUpdate.a_11);
            clientInfoUpdate.a(at.a());
            clientInfoUpdate.a(new HashMap());
            String imeiInfo = "";
            // The identifier is fetched again here rather than reused from the guard, and may be
            // empty.
            String imei = i_2.f(MiPushClient.sContext);
            if (!TextUtils.isEmpty(imei)) {
                imeiInfo = "" + bm.a(imei);
            }
            String meid = i_2.h(MiPushClient.sContext);
            // A meid is appended only when imeiInfo is already non-empty, so a meid alone is never
            // sent; for example "x" and "m" give "x,m".
            if (!(TextUtils.isEmpty(imeiInfo) || TextUtils.isEmpty(meid))) {
                imeiInfo = imeiInfo + "," + meid;
            }
            if (!TextUtils.isEmpty(imeiInfo)) {
                clientInfoUpdate.a_12().put("imei_md5", imeiInfo);
            }
            ax.a(MiPushClient.sContext).a(clientInfoUpdate.a_12());
            i_2.a(MiPushClient.sContext, clientInfoUpdate.a_16);
            int spaceId = i_2.a();
            // A negative value means no space id is available
            if (spaceId >= 0) {
                // Zero is kept and written as "0".
                clientInfoUpdate.a_12().put("space_id", Integer.toString(spaceId));
            }
            // Sent last, so every entry set above goes with it.
            an.a(MiPushClient.sContext).a(clientInfoUpdate, hf.Notification, false, null);
        }
    }
}
