/*
 * Loads the user's profile and changes the avatar for the account screen. loadUserInfo fetches
 * from UserInfoRepository and hands the result to the view. The avatar path runs
 * checkStoragePermission, then openImagePicker, then uploadAvatar. uploadAvatar uploads the picked
 * file and refetches the profile through UserInfoMapper. It then shows the profile and posts a
 * UserInfoChangedEvent on RxBus.
 */
package com.lornelia.cloud.app.accountinfo

import android.text.TextUtils
import com.dalong.matisse.Matisse
import com.dalong.matisse.MimeType
import com.dalong.matisse.listener.SelectionCallback
import com.dalong.matisse.internal.model.Image
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.model.UserInfoChangedEvent
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.api.exception.ApiException
import com.lornelia.cloud.net.response.ApiResponse
import com.lornelia.cloud.repository.UserInfoRepository
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.RxUtil2
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.ToastUtils
import com.lornelia.dlbaselib.callback.PermissionCallback
import com.lornelia.dlbaselib.permission.PermissionHelper
import com.lanvivia.voicemodel.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

class AccountInfoPresenter : BasePresenter<AccountInfoContract.ContractView>(), AccountInfoContract.ContractPresenter {
    override fun loadUserInfo() {
        addCommonSubscribe(UserInfoRepository.getUserInfo(), object : BaseRequestObserver<ApiResponse<UserInfo>>() {
            override fun onNext(t: ApiResponse<UserInfo>) {
                // The response's data goes to showUserInfo unchanged; the view ignores null.
                mView.showUserInfo(t.data)
            }
        })
    }

    /**
     * Drops the upload response and switches to a fresh profile request, so the observer receives
     * the updated UserInfo rather than the upload result.
     */
    private object UserInfoMapper : Function<ApiResponse<Any>, Observable<ApiResponse<UserInfo>>> {
        override fun apply(t: ApiResponse<Any>): Observable<ApiResponse<UserInfo>> {
            return UserInfoRepository.getUserInfo()
        }
    }

    override fun checkStoragePermission() {
        PermissionHelper.requestPermission(mActivity, object : PermissionCallback{
            override fun callBack(result: Boolean) {
                // A grant opens the picker; a denial shows the storage permission message instead.
                if (result) openImagePicker() else ToastUtil.show(mActivity.getString(R.string.permission_storage_request))
            }

        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE)
    }

    fun openImagePicker() {
        // Allows a single image, with the camera off and preview on.
        Matisse.from(mActivity).choose(MimeType.ofImage())
            .maxSelectable(1)
            .capture(false)
            .showPreview(true)
            .forResult(object : SelectionCallback {
                override fun onSelected(images: List<Image>) {
                    // Uses the cropped path of the first selected image, the only one
                    // maxSelectable allows.
                    val file = images[0].cropPath
                    uploadAvatar(file)
                }
            })

    }

    private fun uploadAvatar(path: String) {
        // An empty crop path shows an error toast and uploads nothing.
        if (TextUtils.isEmpty(path)) {
            mView.showToast(ResourceUtils.getString(R.string.choose_img_err))
            return
        }
        val avatar = File(path)

        // The stored phone number goes into the upload part together with the file.
        val phoneNum = SharedPrefs.getValue("UserPhoneNum", "")
        addCommonSubscribe(getYunApi().upload(ApiFactory.createUploadPart(phoneNum, avatar))
            .compose(RxUtil2.applySchedulers<ApiResponse<Any>>())
            .flatMap(UserInfoMapper)
            , object : BaseRequestObserver<ApiResponse<UserInfo>>() {
            override fun onNext(t: ApiResponse<UserInfo>) {
                mView.showUserInfo(t.data)
                // The posted event also reaches the activity's initEvent subscription and any
                // other UserInfoChangedEvent subscriber.
                RxBus.getInstance().post(UserInfoChangedEvent(t.data))
            }

            override fun handleApiException(e: ApiException?) {
                // API errors are shown as a toast carrying their message.
                ToastUtils.show(e?.message)
            }
        }, true)
    }

}
