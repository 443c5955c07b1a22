/*
 * Runs a server test through one shared ServerTestPresenter and reports to the inherited callback
 * field. startTest branches on the inherited currentStatus. Statuses 1 and 3 reply from a cached
 * usable IDC list when both that list and the user IP list exist; otherwise they start
 * requestServerInit. Status 4 starts requestServerInit, and status 2 replies with the stored code.
 * requestServerInit compares the server-reported IP with the cached user IPs and falls back to
 * requestSpeedList on errors. requestSpeedList passes its data to applySpeedList or reports status
 * 4. scheduleIdleTest defers requestServerInit until the calling thread's message queue is idle.
 */
package com.lornelia.cloud.app.testserver.manager

import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import com.dalong.matisse.util.NetworkUtil2
import com.lornelia.base.components.AppInfo
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.api.exception.ApiException
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.ClickUtil
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.RxUtil2
import com.lornelia.cloud.util.UserUtils
import com.google.gson.reflect.TypeToken

class ServerTestPresenter : ServerTestBase() {

    companion object {
        private object InstanceHolder {
            var instance = ServerTestPresenter()
        }

        /**
         * The value is copied from the holder when the companion initializes; ServerTestRepository
         * reaches the presenter only through this field.
         */
        var instance = InstanceHolder.instance
    }

    fun startTest(resultCallback: ResultCallback?) {
        // The callback stays stored for the whole test; only the cache branch below clears it
        // here.
        callback = resultCallback
        // 状态为1或3时优先使用缓存的可用idc列表
        if (currentStatus == 1 || currentStatus == 3) {
            val cacheList = ArrayList<SpeedListRes.IdcListResponse>()
            val cacheJsonIdcRes = AppCache.getCache("key_usable_idc_list")
            if (!TextUtils.isEmpty(cacheJsonIdcRes)) {
                // The TypeToken lets Gson build a list of IdcListResponse objects rather than
                // generic maps.
                val idcList = GsonHelper.getGson().fromJson<ArrayList<SpeedListRes.IdcListResponse>>(cacheJsonIdcRes, object : TypeToken<ArrayList<SpeedListRes.IdcListResponse>>() {}.type)
                cacheList.addAll(idcList)
            }
            if (cacheList.size == 0 || AppCache.getUserIpList()==null) {
                requestServerInit()
            } else {
                // Replies with status 3, code 100 and the cached list, then drops the callback so
                // it is not called again.
                callback?.onResult(3,100,null, cacheList)
                callback = null
            }
        } else if (currentStatus == 4) {
            requestServerInit()
        } else if (currentStatus == 2) {
            // Status 2 replies with the inherited code and no list but keeps the callback; any
            // other status sends nothing.
            callback?.onResult(2,code,null,null)
        }
    }

    /**
     * 获取速度列表
     */
    fun requestSpeedList() {
        //请求idc列表信息
        val account = if ("member" == UserUtils.getUserType()) "" else "PRODUCT119"
        // An API error reports status 4 after the base handling; a response flagged as an error,
        // or one with no data, reports nothing.
        RxUtil2.subscribe(bcApi!!.speedList(account, PartnerUtil.getPartnerParams()), object : BaseRequestObserver<ApiResponse2<SpeedListRes>>() {
            override fun handleApiException(apiException: ApiException?) {
                super.handleApiException(apiException)
                notifyStatus(4, null)
            }

            override fun onNext(t: ApiResponse2<SpeedListRes>) {
                if (!t.isError && t.data != null) {
                    applySpeedList(t.data!!, true)
                }
            }
        })
    }

    fun requestServerInit() {
        // Without a network connection the call returns silently, so no status is reported from
        // this path.
        if (!NetworkUtil2.isConnected(AppInfo.getContext())) {
            return
        }
        RxUtil2.subscribe(bcApi!!.serverInit("", PartnerUtil.getPartnerParams()), object : BaseRequestObserver<ApiResponse2<ServerInitRes>>() {
            override fun handleApiException(apiException: ApiException?) {
                super.handleApiException(apiException)
                // An API failure falls back to the speed-list request.
                requestSpeedList()
            }

            override fun onNext(t: ApiResponse2<ServerInitRes>) {
                if (!t.isError && t.data != null) {
                    AppCache.getUserIpList().let {
                        // With no cached user IPs, status 4 is reported and no speed list is
                        // requested.
                        if (it == null || it.isEmpty()) {
                            notifyStatus(4, null)
                            return
                        }
                        for (ip in it) {
                            // A non-empty server IP that matches a cached IP reports status 3 and
                            // stops the loop.
                            if (!TextUtils.isEmpty(t.data!!.ip) && t.data!!.ip.equals(ip)) {
                                notifyStatus(3, null)
                                return
                            }
                        }
                        // An unseen IP is recorded and the speed list is requested again.
                        AppCache.addUserIp(t.data!!.ip)
                        requestSpeedList()
                    }

                } else {
                    requestSpeedList()
                }
            }
        })
    }


    /**
     * 静默更新ip
     */
    fun scheduleIdleTest() {
        // Fast repeated calls and logged-out users are ignored.
        if (ClickUtil.isFastClick()) return
        if (!UserUtils.isLoggedIn()) {
            return
        }
        // Returning false removes the handler after it runs, so each call starts at most one
        // server init.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                requestServerInit()
                return false
            }
        })
    }


    /**
     * Captures List<ListResponse> as a full generic type for Gson.
     */
    class SpeedListTypeToken : TypeToken<List<SpeedListRes.ListResponse>>() {
    }

}
