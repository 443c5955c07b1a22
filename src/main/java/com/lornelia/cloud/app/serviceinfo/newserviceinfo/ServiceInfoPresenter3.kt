/*
 * Drives a service-info screen by sending gateway requests through addHttpSubscribe and passing
 * the results to mView. requestAction loads product details, caches four response fields in
 * SharedPrefs and shows the nested info. applyChat submits a chat application, and requestRefresh
 * reports a share task. requestServiceInfo may first fetch overtime cards, then lets
 * dispatchResult show either an image or a product. The overtime-card tips and the share toast are
 * each shown once per key, where a key joins a fixed prefix or suffix with the stored UserPhoneNum
 * value.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.OvertimeCardBean
import com.lornelia.cloud.bean.ServiceInfo2
import com.lornelia.cloud.bean.ShareTaskBean
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.constants.AppSettings
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.model.AdEvent
import com.lornelia.cloud.api.exception.GatewayException
import com.lornelia.cloud.net.response.ApiResponse
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.ToastUtils
import com.lanvivia.voicemodel.utils.ToastUtil

class ServiceInfoPresenter3 : BasePresenter<ServiceInfoFragmentContract.FragmentView>(), ServiceInfoFragmentContract.FragmentPresenter {
    override fun requestAction(productId: String?) {
        // An empty or null id returns before any request, so the view gets no callback at all from
        // this call.
        if (StringUtils.isEmpty(productId)) {
            return
        }
        addHttpSubscribe(gatewayApi.getProductInfo(productId ?: "", PartnerUtil.getChannelId()), object : BaseRequestObserver<ApiResponse2<ServiceInfo2?>>() {
            override fun onNext(info: ApiResponse2<ServiceInfo2?>) {
                if (!info.isError) {
                    // These four values are written before info is checked, so they are cached
                    // even when nothing is shown; a null data writes null for each of them.
                    SharedPrefs.putValue("GAME_TYPE", info.data?.game_type)
                    SharedPrefs.putValue("HM_BID", info.data?.accessKeyId)
                    SharedPrefs.putValue("HM_ACCESS_KEY", info.data?.accessKey)
                    SharedPrefs.putValue("HM_PKG_NAME", info.data?.pkgName)
                    if (info.data?.info != null) {
                        // game_type from the outer data is copied onto the info object before
                        // display, and it falls back to 0 when the outer value is absent.
                        mView.showServiceInfo(info.data?.info?.apply { game_type = info.data?.game_type ?: 0 })
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Gateway code 102 shows the off-the-shelf toast and hides loading in place of the
                // base handling; every other error goes to super.onError.
                if (e is GatewayException && 102 == e.code) {
                    ToastUtils.show(ResourceUtils.getString(R.string.game_is_off_the_shelf))
                    mView.hideLoading()
                } else {
                    super.onError(e)
                }
            }
        })
    }

    /**
     * 提交聊天申请
     */
     fun applyChat(productId: String) {
        val map = mutableMapOf<String, String>()
        map["product_info_id"] = productId
        addHttpSubscribe(gatewayApi.setChatApply(map), object : BaseRequestObserver<ApiResponse2<Any?>>() {
            override fun onNext(t: ApiResponse2<Any?>) {
                // Only CODE_SUCCESS shows the toast and switches the view to its empty state;
                // other codes do nothing here.
                if(t.code == ApiResponse.CODE_SUCCESS){
                    ToastUtil.show("申请成功~")
                    mView.showEmpty()
                }
            }
        })
    }


    override fun requestRefresh() {
        val map = mutableMapOf<String, String>()
        // The map is String to String, so the task type is sent as the text "1".
        map["task_type"] = "1"
        addHttpSubscribe(gatewayApi.shareTask(map), ShareTaskSubscriber())
    }

    /**
     * Shows the share tip only the first time a successful share is seen for the current phone
     * key, then sets that key so later successes stay silent.
     */
    class ShareTaskSubscriber : BaseRequestObserver<ApiResponse2<ShareTaskBean?>>() {
        override fun onNext(t: ApiResponse2<ShareTaskBean?>) {
            if (t.result?.isIs_success == true) {
                if (!SharedPrefs.getValue("${SharedPrefs.getValue("UserPhoneNum", "")}" + "sp_share_task_game", false)) {
                    ToastUtil.show(ResourceUtils.getString(R.string.share_tip_e))
                }
                // The flag is written on every success, so the read above is the only thing that
                // decides whether the toast appears.
                SharedPrefs.putValue("${SharedPrefs.getValue("UserPhoneNum", "")}" + "sp_share_task_game", true)
            }
        }
    }

    override fun requestServiceInfo(productId: String?, adEvent: AdEvent?, imageUrl: String?, showImage: Boolean) {
        // A null or false flag skips the overtime-card request and dispatches the display at once.
        if (AppSettings.flag == null || !AppSettings.flag!!) {
            dispatchResult(adEvent, imageUrl, showImage)
        } else {
            addHttpSubscribe(gatewayApi.getOvertimeCard(productId), object : BaseRequestObserver<ApiResponse2<List<OvertimeCardBean>>>() {
                override fun onNext(t: ApiResponse2<List<OvertimeCardBean>>) {
                    // An empty result list dispatches right away and leaves both tip flags
                    // untouched.
                    if (ListUtils.isEmpty(t.result)) {
                        dispatchResult(adEvent, imageUrl, showImage)
                        return
                    }
                    // The keys are per user; for example, a stored phone value X gives the key
                    // is_show_new_overtime_cardX.
                    val isShowNew = "is_show_new_overtime_card" + SharedPrefs.getValue("UserPhoneNum", "")
                    val isShow = "is_show_residue_overtime_card" + SharedPrefs.getValue("UserPhoneNum", "")
                    // Two cards show the tip with both start times, once per key, and one card
                    // shows the loading state, once per key. Any other count, or a flag that is
                    // already set, goes straight to dispatch.
                    if (t.data!!.size == 2 && !SharedPrefs.getValue(isShowNew, false)) {
                        SharedPrefs.putValue(isShowNew, true)
                        mView.showTip(t.data!![0]!!.useful_life_start, t.data!![1]!!.useful_life_start)
                    } else if (t.data!!.size == 1 && !SharedPrefs.getValue(isShow, false)) {
                        SharedPrefs.putValue(isShow, true)
                        mView.showLoading()
                    }
                    dispatchResult(adEvent, imageUrl, showImage)
                }

                // A failed card request still dispatches, so the error does not hold back the
                // image or product display.
                override fun onError(e: Throwable) {
                    dispatchResult(adEvent, imageUrl, showImage)
                }
            })
        }
    }

    /**
     * 分发展示内容
     */
    private fun dispatchResult(adEvent: AdEvent?, imageUrl: String?, showImage: Boolean) {
        // showImage picks which argument is used: the image URL or the ad event. The other
        // argument is ignored.
        if (showImage) {
            mView.showImageUrl(imageUrl)
        } else {
            mView.showProduct(adEvent)
        }

    }
}
