package com.obtaren.easdk;

import android.content.Context;

/**
 * The application context the SDK works in; null until ObtarenAgent is first called.
 */
public class ContextManager {
    private static volatile Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
