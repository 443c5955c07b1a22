/*
 * Hands on UserInfoRepository's profile stream unchanged, so each subscription sends its own
 * request, because fromCallable runs once per subscriber.
 */
package com.lornelia.cloud.observable;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.repository.UserInfoRepository;

import io.reactivex.Observable;

/**
 * The signed-in account's profile (balance, level) as an Observable.
 */
public final class AccountObservable {

    private AccountObservable() {
    }

    public static Observable<ApiResponse<UserInfo>> getAccountBind() {
        return UserInfoRepository.getUserInfo();
    }
}
