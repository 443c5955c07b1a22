/*
 * Checks a requested nickname and sends it to the server. It then updates the locally cached user
 * profile, broadcasts the change and tells the view to close. A blank name or one longer than ten
 * characters stops with a toast before any request is built.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.model.UserInfoChangedEvent
import com.lornelia.cloud.api.exception.ApiException
import com.lornelia.cloud.network.params.ParamsBuilder
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.EventBus
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.ToastUtils

class ModifyNicknamePresenter : BasePresenter<ModifyNicknameContract.View2>(), ModifyNicknameContract.Presenter {

    override fun changeNickname2(oldNickname: String?, newNickname: String?) {
        if (newNickname.isNullOrBlank()) {
            ToastUtils.show(ResourceUtils.getString(R.string.input_new_nickname))
            return
        }
        // Length counts UTF-16 chars: an 11-letter name like "abcdefghijk" is rejected, while 10
        // letters pass.
        if (newNickname!!.length > 10) {
            ToastUtils.show(ResourceUtils.getString(R.string.nick_toolong))
            return
        }
        if (newNickname == oldNickname) {
            mView.onNicknameSaved()
        }

        // The request carries the phone number and password stored in SharedPrefs (an empty string
        // when absent), plus the new nickname.
        val params = ParamsBuilder.create()
            .put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
            .put("pwd", SharedPrefs.getValue("UserPsw", ""))
            .put("nick_name", newNickname)
            .build("officalNetworkSecret")
        addHttpSubscribe(
            yunApi.changeNickname(params), object : BaseRequestObserver<ApiResponse2<Any?>>() {
                override fun handleApiException(apiException: ApiException?) {
                    ToastUtils.show(apiException?.message)
                }

                override fun onNext(response: ApiResponse2<Any?>) {
                    // Falls back to a fresh UserInfo when nothing is cached, so the new nickname
                    // is still stored.
                    val userInfo = AppCache.getUserInfo() ?: UserInfo()
                    userInfo.nickname = newNickname
                    AppCache.saveUserInfo(userInfo)
                    // Other listeners receive the updated profile through the event bus before the
                    // view closes.
                    EventBus.getInstance().post(UserInfoChangedEvent(userInfo))
                    mView.onNicknameSaved()
                }
            }, true
        )
    }
}
