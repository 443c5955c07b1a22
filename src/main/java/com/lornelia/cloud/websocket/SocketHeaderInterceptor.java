package com.lornelia.cloud.websocket;

import com.lornelia.cloud.data.io.user.DLUserManager;

import java.io.IOException;

import m.e0;
import m.w;

public class SocketHeaderInterceptor implements w {
    @Override
    public e0 intercept(w.a_2 chain) throws IOException {
        // The token is fetched on every call, so a refreshed token applies at once. A null token
        // becomes the text "Bearer null".
        return chain.proceed(chain.request().f().a("M-Token","Bearer " + DLUserManager.getInstance().getUserToken()).a());
    }
}
