/*
 * Loads the service info for a product code, shows it, and builds a ConnectionHelper that most of
 * the other methods then drive. showError is the entry point. It stores productCode, fetches
 * ServiceInfo, and on the first load or after a code change runs ConnectionHelper.init with
 * callbacks that call showError again, read serverConnection and report switch state. showImage
 * and hideProgress fetch side data into fields that handleFangkuaiStatus and the isConnecting
 * callback read later. updateConnectState checks game status, then showAccountInfo refreshes the
 * saved config, and updateButtons starts the connection. Methods that delegate through
 * connectionManager do nothing until a service-info response has created it.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo

import android.text.TextUtils
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.api.connection.ConnectionHelper
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount
import com.lornelia.cloud.app.accountassistant.bean.StatusBean
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.FangkuaiCheckBean
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.ServiceInfo
import com.lornelia.cloud.bean.ServiceInfoAd
import com.lornelia.cloud.extensions.LogHelper
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.model.AdEvent
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.components.ServiceHelper
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.api.exception.ApiException
import com.lornelia.cloud.api.exception.ApiException2
import com.lornelia.cloud.util.ApiManager
import com.lornelia.cloud.util.GameLiveUtils
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.RxUtil2
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.ToastUtils
import com.lornelia.dlbaselib.util.Toast2
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.ParseUtils
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lanvivia.voicemodel.callback.SimpleCallback1

class ServiceInfoPresenter2 : BasePresenter<ServiceInfoContract.ServiceInfoPresenter2>(), ServiceInfoContract.ServiceInfoView {

    /**
     * Set only by showError. Later requests and the saved account info are keyed by it.
     */
    private var productCode: String? = null
    private var serviceInfoUtil: ConnectionHelper? = null
    /**
     * Last ServiceInfo from a successful load. showImage also writes game_postfix into it.
     */
    private var serviceInfo: ServiceInfo? = null
    /**
     * Created on the first successful service-info response and disposed in detachView.
     */
    private var connectionManager: ConnectionHelper? = null
    /**
     * Copied into every newly loaded ServiceInfo. If the service info arrives before the showImage
     * result, the empty start value is applied first and showImage overwrites it later.
     */
    private var gamePostfix = ""
    /**
     * Set when showError receives a new code. Cleared just before the helper is initialised again.
     */
    private var productChanged: Boolean = false

    /**
     * Starts at 200, so handleFangkuaiStatus passes before any check has finished.
     */
    private var statusCode = 200
    private var fangkuaiCheck : FangkuaiCheckBean? = null

    /**
     * Latest result from hideProgress. The isConnecting callback reads it.
     */
    private var serverConnection : ServerConnectionRes? = null


    fun setConnectionEnabled(enabled: Boolean) {
        connectionManager?.setLiveMode(enabled)
    }

    override fun showImage(code: String?) {
        if (code == null || code.isEmpty()) {
            return
        }
        // An empty or null code makes no request, so statusCode and fangkuaiCheck keep their
        // earlier values.
        addHttpSubscribe(
            businessCenterApi.fangKuaiGameCheck(code), object : BaseRequestObserver<ApiResponse2<FangkuaiCheckBean>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed request counts as passing, so a network error does not block
                    // handleFangkuaiStatus.
                    statusCode = 200
                }

                override fun onNext(data: ApiResponse2<FangkuaiCheckBean>) {
                    // A response without data sets fangkuaiCheck to null, and the let block is
                    // skipped, so statusCode keeps its previous value.
                    fangkuaiCheck = data.data
                    fangkuaiCheck?.let {
                        statusCode = it.code
                        if (statusCode == 200) {
                            // The old postfix is captured before it is overwritten, to decide
                            // below whether the saved account needs it.
                            val tGamePostfix: String? = serviceInfo?.game_postfix
                            gamePostfix = ParseUtils.listToString(fangkuaiCheck?.gameInfo?.game_postfix)
                            serviceInfo?.game_postfix = gamePostfix
                            mView?.showBanner(gamePostfix)
                            // The stored account info is updated only when the shown info had no
                            // postfix, which includes serviceInfo still being null.
                            if (TextUtils.isEmpty(tGamePostfix)) {
                                val serviceInfo = AccountAssistantUtil.getAccountInfo(productCode)
                                serviceInfo?.apply {
                                    game_postfixt = gamePostfix
                                }?.also {
                                    AccountAssistantUtil.saveAccountInfo(it, productCode)
                                }
                                with(LogHelper) { ("原来的方块为null 更新").logMessage() }
                            } else {
                                with(LogHelper) { ("原来的方块不null").logMessage() }
                            }
                        }
                    }
                }
            })
    }

    fun handleFangkuaiStatus(productNo: String?): Boolean {
        // Only 200 and 102 return true. 100, 108 and 4 also open a page or show a toast. Any other
        // code, for example 5, just returns false.
        val flag = statusCode == 200 || statusCode == 102
        when (statusCode) {
            // The URL is fetched asynchronously and opened in the callback, after this method has
            // already returned false.
            100 ->
                GameLiveUtils.getInstance().requestWebUrl(object : SimpleCallback1<String?> {
                    override fun callback(data: String?) {
                        WebViewActivity.openWebViewByType(mActivity, "", data)
                    }
                }, productNo)
            108 ->
                fangkuaiCheck?.apply {
                    WebViewActivity.openWebViewByType(mActivity, "", url)
                }
            4 -> Toast2.show(ResourceUtils.getString(R.string.dl_fangkuai_forbidden))
        }
        return flag
    }

    override fun updateConnectState(forceEnq: Boolean, autoOn: Boolean, canFixLan: Boolean, btnEnqEnable: Int, allowOffline: Boolean) {
        val account = AccountAssistantUtil.findAccountInfo(mActivity, productCode)
        // A gcode of 0 is treated like no saved account, so no status request is made.
        if (account == null || account.gcode == 0) {
            // allowOffline takes priority over canFixLan. For example, true/true gives "3",
            // false/true gives "1" and false/false gives "0".
            updateButtons(
                (if (allowOffline) "3" else if (canFixLan) "1" else "0"),
                autoOn,
                allowOffline,
                forceEnq
            )
        } else {
            addHttpSubscribe(
                gatewayApi.getGameStatus(account.gcode),
                object : BaseRequestObserver<ApiResponse2<StatusBean>>() {
                    override fun onNext(data: ApiResponse2<StatusBean>) {
                        mView!!.hidePromptDialog()
                        // Only a successful response whose status is not 1 stops here. An error
                        // response still goes on to showAccountInfo.
                        if (!data.isError && data.data!!.status != 1) {
                            val toast = ToastHelper.getInstance()
                            toast.show(mActivity, mActivity.resources.getString(R.string.game_off_shelf))
                            return
                        }
                        showAccountInfo(forceEnq, autoOn, canFixLan, account, btnEnqEnable, allowOffline)
                    }
                }, true)
        }
    }

    override  fun showAccountInfo(forceEnq: Boolean, autoOn: Boolean, canFixLan: Boolean, account: GameAccountInfo?, btnEnqEnable: Int, allowOffline: Boolean) {

        // Without an account, buttons are updated at once and no config request is made.
        if (account == null) {
            updateButtons((if (allowOffline) "3" else if (canFixLan) "1" else "0"),
                autoOn,
                allowOffline,
                forceEnq)
            return
        }
        addHttpSubscribe(
            gatewayApi.getGameConfigO(account.gcode), object : BaseRequestObserver<ApiResponse2<GameConfigAccount>>() {
                override fun onNext(data: ApiResponse2<GameConfigAccount>) {
                    val info = data.data
                    // Versions are compared as numbers when both parse, else as strings. The local
                    // config is refreshed and saved when the stored version is empty or lower.
                    if (info != null && (account.updateversion.isNullOrEmpty() || compareVersion(account.updateversion!!,
                            info.version) < 0)
                    ) {
                        // Both calls act on the same account object, so the refreshed config is
                        // what gets saved.
                        AccountAssistantUtil.updateAccountConfig(account, info)
                        AccountAssistantUtil.saveAccountInfo(account, productCode)
                    }
                    updateButtons((if (allowOffline) "3" else if (canFixLan) "1" else "0"),
                        autoOn,
                        allowOffline,
                        forceEnq)
                }
            }, true)
    }

    /**
     * Example: "9" and "10" both parse, and 9 < 10 gives a negative result. "1.2" and "1.10" do
     * not parse, so they are compared as strings and '2' > '1' gives a positive result. Trimming
     * affects only the numeric parse.
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.trim().toLongOrNull()
        val y = b.trim().toLongOrNull()
        return if (x != null && y != null) x.compareTo(y) else a.compareTo(b)
    }

    override fun updateButtons(title: String, showWgt: Boolean, addon: Boolean, enable: Boolean) {
        // Passes showWgt, addon and enable to beginConnect in that order.
        connectionManager?.beginConnect(showWgt, addon, enable)
    }

    override fun showGameInfo(product_id: String, componentCode: String, productCode: String) {

        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["platform_id"] = "2"
        params["entry_type"] = product_id
        params["channel"] = componentCode
        params["product_code"] = productCode

        RxUtil2.subscribe(ApiManager.getBusinessCenterApi().getMaybeLikeProducts(params), object : BaseRequestObserver<ApiResponse2<MaybeLikeProductBean>>() {
            override fun onNext(data: ApiResponse2<MaybeLikeProductBean>) {
                // mView is checked here, unlike the order callback below.
                if (!data.isError && data.data != null && mView != null) {
                    mView!!.showMaybeLike(data!!.data)
                }
            }
        })
    }

    override fun setStatus(orderId: Int) {
        addHttpSubscribe(gatewayApi.order(orderId), object : BaseRequestObserver<ApiResponse2<HomeOrderBean>>() {
            override fun onNext(data: ApiResponse2<HomeOrderBean>) {
                // The order data is passed on even if it is null.
                mView!!.showOrderDetail(data.data)
            }
        }, true)
    }

    override fun showServiceName(content: String) {
        connectionManager?.switchServer(content)
    }

    override fun showNotice(content: String) {
        connectionManager?.replaceServer(content)
    }


    fun setAutoConnect(value: Boolean) {
        connectionManager?.setQueueSkipping(value)
    }

    fun disconnect() {
        connectionManager?.cancelQueue()
    }

    override fun showPrice(price : String?) {
        // price must not be null, because the !! throws otherwise.
        connectionManager?.showExitServerMsg(price!!)
    }

    override fun detachView() {
        super.detachView()
        // The helper is disposed after the base detach, but the field still refers to it.
        connectionManager?.dispose()
    }

    override fun showMessage(text: String, isError: Boolean) {
        connectionManager?.repairService(text, isError)
    }

    fun resetServer(cId: String?) {
        // A null id is sent as an empty string.
        connectionManager?.restartServer(cId ?: "")
    }
    override fun hideProgress() {
        // Needs productCode from an earlier showError call. Before that, no request is made.
        if (TextUtils.isEmpty(productCode)) {
            return
        }
        addHttpSubscribe(
            bcApi.serverConnection(productCode!!, PartnerUtil.getPartnerParams())
            , object : BaseRequestObserver<ApiResponse2<ServerConnectionRes>>(){
                override fun onNext(t: ApiResponse2<ServerConnectionRes>) {
                    // A response without data leaves the previous serverConnection and the view
                    // untouched.
                    if (t.data == null){
                        return
                    }
                    serverConnection = t.data
                    mView?.showConnection(serverConnection)
                }
                override fun handHttpExceptionResponse(exception: ApiException2?) {
                    super.handHttpExceptionResponse(exception)
                    // Code 100003 shows switches with (true, false). Any other HTTP error clears
                    // the shown connection by passing null.
                    if (exception!!.code == 100003){
                        mView?.showSwitches(true, false)
                    } else {
                        mView?.showConnection(null)
                    }
                }
            }
        )
    }

    // Hands the pop-up ad to the connection helper, preloads its picture and posts it to the detail.
    private fun showServiceAd(ad: ServiceInfoAd?) {
        // saveAd is called only for a non-null ad, so an earlier ad stays set when the new
        // info has none. The unbraced if covers only the next line.
        if (ad != null)
        ConnectionHelper.saveAd(ad)
        // The picture is preloaded only when pic_url is present. The event is posted for every
        // non-null ad.
        if (ad != null){
            ad.pic_url?.apply {
                ImageLoader.preload(AppInfo.getContext(), this, Int.MIN_VALUE, Int.MIN_VALUE)}
            RxBus.getDefault().post(AdEvent(ad, null))
        }
    }

    override fun showError(code: String?) {
        if (StringUtils.isEmpty(code)) {
            return
        }

        // Compare with the previous code before overwriting it. A retry passes the same code and
        // leaves productChanged as it was, so a pending change is still set up.
        if (!TextUtils.equals(code, productCode)) {
            productChanged = true
        }
        productCode = code
        // Runs once for each showError call, so repeated calls can each start a fetch.
        val fetchServiceInfoDisposable = object : BaseRequestObserver<ApiResponse2<ServiceInfo>>() {
            override fun onNext(t: ApiResponse2<ServiceInfo>) {
                // On an error response, the previous serviceInfo and helper stay as they were.
                if (t.isError) {
                    ToastUtils.show(ResourceUtils.getString(R.string.server_err))
                    return
                }

                serviceInfo = t.data
                // Applies the postfix from the latest showImage result to the fresh object.
                serviceInfo?.game_postfix = gamePostfix
                with(LogHelper) { ("方块命令" + gamePostfix).logMessage() }
                mView!!.showServiceInfo(serviceInfo)
                serviceInfo?.productcode = productCode
                // On the first load this creates the helper. On a later load it runs init again on
                // the existing helper, but only after a code change.
                if (connectionManager == null || productChanged) {
                    // The flag is cleared before init, so a callback that calls showError during
                    // init does not run setup a second time.
                    productChanged = false
                    if (connectionManager == null) {
                        connectionManager = ConnectionHelper()
                    }
                    connectionManager?.apply {
                        init(mActivity, productCode, serviceInfo, object: ConnectionHelper.ConnectionCallback{
                            override fun onVipConfirmed() {
                                // This uses the same code, so productChanged stays false and only
                                // the info and the ad are fetched again, unless a change was
                                // already pending.
                                showError(productCode)
                            }
                            override fun isConnecting(): Boolean {
                                serverConnection?.apply {
                                    // This returns true only when the latest hideProgress result
                                    // has op_type 1. It returns false before any result.
                                    if (op_type == 1) return true
                                }
                                return false
                            }
                            override fun onConnectStateChanged(ok: Boolean, forever: Boolean) {
                                mView!!.showSwitches(ok, forever)
                            }
                        })
                    }
                }

                // saveAd is static, so the ad is stored even if no helper setup ran on this
                // load.
                showServiceAd(t.data?.popUpInfo)

            }

            // API exceptions get the same toast as an error response.
            override fun handleApiException(e: ApiException) {
                ToastUtils.show(ResourceUtils.getString(R.string.server_err))
            }
        }
        // fetchServiceInfo is called with the code just stored above.
        addHttpSubscribe(ServiceHelper.fetchServiceInfo(productCode), fetchServiceInfoDisposable)
    }

}
