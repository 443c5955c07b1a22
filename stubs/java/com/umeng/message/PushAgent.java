/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message): the vendor's push service does not
 * run here, so there is no app start to report to it.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
