/*
 * Wraps a blocking Retrofit execute() in Observable.fromCallable, so the request runs on the
 * scheduler the subscriber chooses and runs again for each subscription. The stored account's user
 * name and password go to the user API. A non-2xx answer or an empty body becomes an IOException
 * error that carries the HTTP code, for example "HTTP 500".
 */
package com.lornelia.cloud.repository;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The signed-in user's profile from the server, for the account DLUserManager holds.
 */
public final class UserInfoRepository {

    private UserInfoRepository() {
    }

    public static Observable<ApiResponse<UserInfo>> getUserInfo() {
        return Observable.fromCallable(new Callable<ApiResponse<UserInfo>>() {
            @Override
            public ApiResponse<UserInfo> call() throws IOException {
                DLUserInfo account = DLUserManager.getInstance().getUserInfo();
                Response<ApiResponse<UserInfo>> response = ApiFactory.getUserApi()
                        .getUserInfo(account.getUserName(), account.getPassword()).execute();
                ApiResponse<UserInfo> body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return body;
            }
        });
    }
}
