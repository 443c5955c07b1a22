/*
 * Changes the user's game signature in two server calls. changeSignature first has a validation
 * service check the text, and only a result code of 100 leads to updateGameSign, which saves it
 * through the gateway. On success the cached profile gets the new signature, a change event is
 * posted and the view is told to close. Blank input stops with a toast, and input equal to the old
 * signature closes the screen without any request.
 */
package com.lornelia.cloud.app.accountinfo.modifysign

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.model.UserInfoChangedEvent
import com.lornelia.cloud.api.exception.ApiException
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.EventBus
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.ToastUtils
import com.lanvivia.voicemodel.component.CommonSubscriber
import com.lanvivia.voicemodel.net.response.RespResult
import com.lanvivia.voicemodel.utils.RxUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.utils.Utils

class ModifySignPresenter : BasePresenter<ModifySignContract.View2>(), ModifySignContract.Presenter {

    /**
     * Called only after validation returns 100; the signature is sent as the single game_signature
     * parameter.
     */
    private fun updateGameSign(signature: String) {
        val params = HashMap<String, String>()
        params["game_signature"] = signature
        addHttpSubscribe(gatewayApi.modifyUserGameSign(params),
            object : BaseRequestObserver<ApiResponse2<Any?>>() {
                override fun handleApiException(apiException: ApiException?) {
                    ToastUtils.show(apiException?.message)
                }

                override fun onNext(response: ApiResponse2<Any?>) {
                    // Falls back to a fresh UserInfo when nothing is cached, so the new signature
                    // is still stored.
                    val userInfo = AppCache.getUserInfo() ?: UserInfo()
                    userInfo.game_signature = signature
                    AppCache.saveUserInfo(userInfo)
                    EventBus.getInstance().post(UserInfoChangedEvent(userInfo))
                    mView.onSignSaved()
                }
            }, true
        )
    }

    override fun changeSignature(oldSignature: String?, newSignature: String?) {
        if (newSignature.isNullOrBlank()) {
            ToastUtils.show(ResourceUtils.getString(R.string.text_user_sign_empty))
            return
        }

        // Unchanged text skips both requests; for example, an old "hello" and a new "hello" just
        // close the screen.
        if (newSignature == oldSignature) {
            mView.onSignSaved()
            return
        }

        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).validateContent(newSignature, ""), object :
            CommonSubscriber<RespResult<Any?>>() {

            override fun onNext(result: RespResult<Any?>) {
                // Any other code, such as 101, shows the forbidden-signature toast and leaves the
                // screen open for editing.
                if (result.code == 100) {
                    updateGameSign(newSignature)
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.text_modify_sign_forbidden))
                }
            }

        })
    }
}
