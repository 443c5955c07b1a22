/*
 * OkHttp interceptor that copies each request, adds an M-Token header of Bearer plus the user
 * token read at that moment, and proceeds.
 */
package com.lornelia.cloud.websocket;

import com.lornelia.cloud.data.io.user.DLUserManager;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;

public class SocketHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("M-Token","Bearer " + DLUserManager.getInstance().getUserToken()).build());
    }
}
