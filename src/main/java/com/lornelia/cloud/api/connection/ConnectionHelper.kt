/*
 * Runs the connection of the client to a remote machine for one product. It checks membership,
 * picks or tests a data centre, asks the server for a machine and handles queueing, and in the end
 * opens either the streaming screen or the activity for another cloud game type. An instance is
 * set up by init, which stores the context, product code, service info and callback and replaces
 * the holder of its subscriptions. The usual path is doConnect, prepareConnect or
 * checkUserAndConnect, startConnect, connect, getConnectInfo, handleConnectInfo, checkDuration,
 * getServer, handleServerResult, confirmServer, startGame and enterGame. Every network call goes
 * through request or subscribe, which attach the loading view and add the subscription to
 * mDisposable, so dispose or the next init cancels it. The companion holds the state the whole
 * process shares (the shared instance, the skip-queue flag and the current product code) and the
 * static helpers that build the GStreamApp and launch it.
 */
package com.lornelia.cloud.api.connection

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.obtaren.ObtarenAgent
import com.dalong.matisse.util.AppManager
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.api.connect.ConnectApi
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil
import com.lornelia.cloud.app.queuefloating.FloatingWindowUtil
import com.lornelia.cloud.app.queuefloating.QueueManager
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew
import com.lornelia.cloud.app.testserver.TestServerActivity
import com.lornelia.cloud.app.testserver.manager.ServerTestRepository
import com.lornelia.cloud.app.testserver.helper.NetworkDelayTester
import com.lornelia.cloud.app.testserver.widget.TestServerDialog
import com.lornelia.cloud.app.thirdpartycloudgame.GameThyyActivity
import com.lornelia.cloud.app.thirdpartycloudgame.tencent.TcgSdkUtils
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData
import com.lornelia.cloud.bean.ServiceInfo
import com.lornelia.cloud.bean.ServiceInfoAd
import com.lornelia.cloud.bean.TipBeanData
import com.lornelia.cloud.bean.UserInfo
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.components.NoOpLoadingView
import com.lornelia.cloud.components.ServerSessionRecorder
import com.lornelia.cloud.config.OvertimeConfig
import com.lornelia.cloud.mvp.view.BaseView
import com.lanvivia.voicemodel.callback.SimpleCallback
import com.lornelia.cloud.data.io.connection.DurationCheckRes
import com.lornelia.cloud.data.io.connection.ExitServerMsgRes
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.cloud.data.io.connection.ParamsPubReq
import com.lornelia.cloud.data.io.connection.QueueInfoRes
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.ServerQueueConfirmRes
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.cloud.data.io.connection.ServerRestart
import com.lornelia.cloud.data.io.connection.ServerSwitchRes
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.data.io.connection.SpeedSetRes
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.event.AccountHelperEvent
import com.lornelia.cloud.model.NullableTextHolder
import com.lornelia.cloud.log.AppLog
import com.lornelia.cloud.mode.UserInfoModel
import com.lornelia.cloud.net.api.BaseApi
import com.lornelia.cloud.net.api.GatewayApi
import com.lornelia.cloud.net.api.YunApi
import com.lornelia.cloud.net.response.ApiResponse
import com.lornelia.cloud.net.response.Response
import com.lornelia.cloud.api.exception.ApiException2 as ApiException
import com.lornelia.cloud.network.params.ParamsBuilder
import com.lornelia.cloud.observable.AccountObservable
import com.lornelia.cloud.util.ApiManager
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.ApkInstallUtil
import com.lornelia.cloud.util.DialogUtil
import com.lornelia.cloud.util.GameAccountRecorder
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.LoadingBeanCache
import com.lornelia.cloud.util.LoginUtil
import com.lornelia.cloud.util.NotificationPermissionUtil
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.RxUtil
import com.lornelia.cloud.util.SPUtils
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.UserUtils
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.cloud.wiget.dialog.MessageDialog
import com.lornelia.cloud.wiget.dialog.SecondPromptDialog
import com.lornelia.cloud.wiget.dialog.ToBeMemberDialog
import com.lornelia.cloud.wiget.dialog.VipGuideDialog
import com.lornelia.dlbaselib.util.EncryptUtil
import com.lornelia.dlbaselib.util.JsonUtils
import com.lornelia.dlbaselib.util.RomUtil
import com.lornelia.gamestream.core.bean.ConfigInfo
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.ThirdPartyGame
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.ConnectivityHelper
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lanvivia.voicemodel.ui.activity.room.fragment.RoomFragment
import com.lanvivia.voicemodel.utils.SocialBridge
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Per-connection state lives in the instance fields: cId, the rent, time-slot, queue and duration
 * flags, and the service info. Most methods read mContext, mBcApi, mBaseView and mDisposable,
 * which only init assigns. Any request made before init fails on a null or uninitialized field,
 * because mBcApi is lateinit and the others are reached through !!.
 */
class ConnectionHelper {
    /**
     * checkUserAndConnect compares these product codes with currentProductCode, and a non-member
     * connecting to either of them sees the member dialog instead. showVipGuideDialog opens their
     * service pages.
     */
    private val tagKey = "PRODUCT99"
    private val tagKey2 = "PRODUCT100"
    /**
     * These are thresholds on the user's ext value in showVipGuideDialog.onCancel. An ext of 8 or
     * more with service code shopServiceCode2 opens tagKey2. An ext of 5 or more with
     * shopServiceCode opens tagKey. Any other case shows a tip prompt.
     */
    private val retryCount = 5
    private val retryMax = 8
    /**
     * showVipGuideDialog compares these with mServiceInfo.service_code to choose which service
     * page to open.
     */
    private val shopServiceCode = "SHOPSERVICE1"
    private val shopServiceCode2 = "SHOPSERVICE9"
    private val gameKey = "1"
    private val gameKey2 = "2"
    private val gameKey3 = "3"
    /**
     * Holds the server's c_id as text. getConnectInfo and refreshConnectInfo set it, and
     * handleConnectInfo sets it for op type 4. requestServer, confirmExperience and
     * handleDurationCheck read it through !!, and confirmServer parses it back to an Int.
     */
    private var cId: String? = ""
    /**
     * Takes the service info's office_helper_status. In init, "1", "2" and "3" each set up the
     * rent state differently, and subscribeAccountEvent keeps the official account when the value
     * is "2".
     */
    private var officeHelperStatus: String? = null
    private var mServiceInfo: ServiceInfo? = null
    private var callback: ConnectionCallback? = null
    /**
     * Sent as is_rent_account "1" or "0" in getServer, confirmQueue, confirmServer and
     * confirmExperience. saveRentAccountState, doConnect and showRentAccountDialog change it.
     */
    private var isRentAccount = false
    /**
     * When true, showStartGameDialog skips its dialog and starts the server once SocialBridge
     * reports the interruption. beginConnect turns it off after every connect.
     */
    private var isLiveMode = false
    private var switchFlag = false
    /**
     * Becomes true only when handleDurationCheck takes the paid-duration path, and requestServer
     * clears it. It picks the button texts and their meaning in the release dialog, and it is
     * passed to startGame as the duration flag.
     */
    private var isUseDuration = false
    /**
     * Set by doConnect. startConnect turns it into the connect parameter, and it goes out as
     * time_slot_in in confirmQueue and confirmServer.
     */
    private var isTimeSlotIn = false
    /**
     * Stored by doConnect so that cancelQueue, showRechargeDialog and setQueueSkipping can start
     * the connection again with the same flag.
     */
    private var queueFlag = false
    private var mYunApi: YunApi? = null
    private var mBaseApi: BaseApi? = null
    private var mContext: Context? = null
    private lateinit var mBcApi: BcApi
    /**
     * init and dispose both dispose the previous holder, and only init creates a new one. Every
     * request adds its subscription here.
     */
    private var mDisposable: CompositeDisposable? = null
    /**
     * The loading view given to every observer through bindView. It only opens and closes
     * mLoadingDialog.
     */
    private var mBaseView: BaseView? = null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Kept so that submitSpeedResult can dismiss the dialog or show its result after the test
     * ends.
     */
    private var mTestServerDialog: TestServerDialog? = null
    /**
     * The last parameter startConnect passed to connect: "true" inside a time slot, otherwise
     * empty.
     */
    var connectParam: String = ""

    companion object {
        /**
         * A companion field, so it outlives each instance. setQueueSkipping sets it. A launch in
         * enterGame, a successful release, a failed confirmServer and the recharge dialog's left
         * button clear it.
         */
        var isSkipQueue = false
        var helper: ConnectionHelper? = null
        var connectApi: ConnectApi? = null
        /**
         * startThirdPartyGame stores the duration and free flags here when it returns without
         * launching, because no server session is known yet.
         */
        var useDurationFlag: String = ""
        var freeFlag: String = ""
        /**
         * A companion field shared by every instance. A later init for another product changes the
         * code that all instances and startThirdPartyGame read.
         */
        private var currentProductCode: String? = ""

        @JvmStatic
        fun getInstance(): ConnectionHelper {
            if (helper == null) {
                helper = ConnectionHelper()
            }
            return helper!!
        }

        /**
         * Returns false and shows nothing when notifications are already enabled. Otherwise it
         * shows the prompt and returns true, and the right button (2) opens the notification
         * settings.
         */
        fun checkNotificationPermission(context: Context): Boolean {
            if (NotificationPermissionUtil.isEnabled(context)) {
                return false
            }
            val dialog = HintDialog(context)
            dialog.setTitle(ResourceUtils.getString(R.string.dialog_title_system_push))
            dialog.setTitleVisible(true)
            dialog.setContent(ResourceUtils.getString(R.string.dialog_hint_system_push))
            dialog.setButtonText(
                ResourceUtils.getString(R.string.action_next_time),
                ResourceUtils.getString(R.string.action_open_now)
            )
            dialog.setListener(object : HintDialog.HintListener {
                override fun onHintBtnClicked(btn: Int) {
                    if (btn == 2) {
                        NotificationPermissionUtil.openSettings(AppInfo.getContext())
                    }
                }
            })
            dialog.show()
            return true
        }

        /**
         * A plain notice whose confirm button only dismisses it. Touching outside also closes it.
         */
        fun showServerTipDialog(context: Context, message: String) {
            val dialog = PromptDialog(context)
            dialog.setContentText(message)
            dialog.setConfirmText(ResourceUtils.getString(R.string.i_know))
            dialog.setCanceledOnTouchOutside(true)
            dialog.setConfirmListener { dialog.dismiss() }
            dialog.show()
        }

        @JvmStatic
        fun checkFloatingPermission(context: Context): Boolean {
            if (hasFloatingPermission(context)) {
                return false
            }
            val dialog = HintDialog(context)
            dialog.setTitle(ResourceUtils.getString(R.string.floating_permission_title))
            dialog.setTitleVisible(true)
            dialog.setContent(ResourceUtils.getString(R.string.is_open_floating_permission))
            dialog.setButtonText(
                ResourceUtils.getString(R.string.action_next_time),
                ResourceUtils.getString(R.string.action_open_now)
            )
            dialog.setListener(object : HintDialog.HintListener {
                override fun onHintBtnClicked(btn: Int) {
                    dialog.dismiss()
                    if (btn == 2) {
                        FloatingWindowUtil.openOverlaySettings(context)
                    }
                }
            })
            dialog.show()
            return true
        }

        /**
         * Special ROMs are checked through the overlay permission, all other ROMs through
         * FloatingWindowUtil's floating check.
         */
        fun hasFloatingPermission(context: Context): Boolean {
            return if (RomUtil.isSpecialRom()) FloatingWindowUtil.checkOverlayPermission(context)
            else FloatingWindowUtil.checkFloatingPermission(context)
        }

        /**
         * The ad is stored as JSON under one cache key, so each save replaces the last ad.
         */
        fun saveAd(ad: ServiceInfoAd) {
            AppCache.putCache("Ad_Url_Key", JsonUtils.toJson(ad))
        }

        /**
         * Returns null when nothing is cached or the cached ad has an empty pic_url, so a caller
         * gets back only an ad with a picture.
         */
        fun getAd(): ServiceInfoAd? {
            val ad = JsonUtils.fromJson(AppCache.getCache("Ad_Url_Key"), ServiceInfoAd::class.java)
            if (ad != null) {
                return if (StringUtils.isEmpty(ad.pic_url)) null else ad
            }
            return null
        }

        /**
         * A response with server_info goes to enterGame. hasAccountInfo is true only when the
         * product code is non-empty, both an official account and default game info are stored for
         * it, and this is a new connect. A response without server_info launches only the other
         * cloud game types, with a null GStreamApp. For GAME_TYPE_DALONG_CLOUD it does nothing.
         */
        fun startGame(
            context: Context, response: ApiResponse<ServerConnectionRes>, isNewConnect: Boolean,
            isUseDuration: Boolean, useDuration: String, free: String, serverSession: String
        ) {
            if (response.get() != null && response.get()!!.server_info != null) {
                val serverInfo = response.get()!!.server_info
                if (!TextUtils.isEmpty(serverInfo?.productCode)) {
                    val officialInfo = AccountAssistantUtil.getOfficialAccount(
                        context, response.get()!!.server_info?.productCode
                    )
                    val defaultInfo = AccountAssistantUtil.getDefaultGameInfo(response.get()!!.server_info?.productCode)
                    if (officialInfo != null && defaultInfo != null && isNewConnect) {
                        enterGame(context, response, true, false, isNewConnect, isUseDuration, useDuration, free, serverSession)
                    } else {
                        enterGame(context, response, false, false, isNewConnect, isUseDuration, useDuration, free, serverSession)
                    }
                } else {
                    enterGame(context, response, false, false, isNewConnect, isUseDuration, useDuration, free, serverSession)
                }
                return
            }
            if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                startThirdPartyGame(useDuration, free, serverSession, null)
            }
        }

        /**
         * Builds a GStreamApp from the response's server_info, picks the game account to send,
         * checks that the fields needed to connect are present, and then launches either the
         * streaming screen or the activity for another cloud game type. When server_info is
         * missing, only the other cloud game types are launched, with no GStreamApp.
         */
        fun enterGame(
            context: Context, response: ApiResponse<ServerConnectionRes>, hasAccountInfo: Boolean,
            isReconnect: Boolean, isNewConnect: Boolean, isUseDuration: Boolean, useDuration: String,
            free: String, serverSession: String, isExistService: Boolean = false
        ) {
            if (response.get() != null && response.get()!!.server_info != null) {
                val serverInfo = response.get()?.server_info!!
                // These preference keys are read back elsewhere. startThirdPartyGame writes the
                // same GAME_TYPE and product code keys, and getServer reads GAME_TYPE for error
                // 100015.
                SPUtils.put("connectServiceIpKey", serverInfo.realip)
                SPUtils.put("GAME_TYPE", response.get()!!.game_type)
                SPUtils.put("my_current_product_code", serverInfo.productCode)
                SPUtils.put("KEY_FLOATING_C_ID", response.get()!!.c_id.toString())
                val app = GStreamApp()
                serverInfo.tcpvideoport?.let { app.setTcpvideoport(it) }
                serverInfo.tcpvideoport?.let { AppLog.i("tcp\u89c6\u9891\u7aef\u53e3:" + serverInfo.tcpvideoport) }
                app.setOrderId(response.get()!!.pay_code)
                app.setHost(serverInfo.realip)
                app.setInnerip(serverInfo.innerip)
                // The control port is first set from centport. httpcentport overwrites it a few
                // lines below when present, so the HTTP control port wins.
                serverInfo.centport?.let { app.setControlPort(it) }
                serverInfo.videoport?.let { app.setVideoPort(it) }
                serverInfo.audioport?.let { app.setAudioPort(it) }
                app.setSessionKey(serverInfo.session_key)
                app.setCid("" + response.get()!!.c_id)
                app.setcType("Test")
                serverInfo.speedport?.let { app.setTestNetDelayPort(it) }
                app.setUseTip(response.get()!!.msg)
                app.setProductType(0)
                serverInfo.cursorport?.let { app.setMousePort(it) }
                serverInfo.toolport?.let { app.setToolPort(it) }
                serverInfo.httpcentport?.let { app.setHttpcentport(it) }
                serverInfo.httpcentport?.let { app.setControlPort(it) }
                serverInfo.control_port?.let { app.setControl_port(it) }
                app.setDeviceName(Build.MODEL)
                app.setPlatformVersion("android " + Build.VERSION.RELEASE)
                app.setAppVersion(ApkInstallUtil.getVersionName(context, DalongApplication.getInstance().packageName))
                app.setNetType(ConnectivityHelper.getNetworkType())
                val productCode = response.get()?.server_info!!.productCode
                app.setProductCode(productCode)
                if (response.get()!!.idc_info != null) {
                    app.setServerIdcId("" + response.get()!!.idc_info?.idc_info)
                }
                if (!TextUtils.isEmpty(productCode)) {
                    // The IDC id is stored per product. If idc_info was null, app.serverIdcId
                    // keeps whatever GStreamApp starts with.
                    SPController.getInstance().setStringValue("key_idc_id_$productCode", app.serverIdcId)
                }
                // When this stored code equals productCode, the connect counts as a restart of the
                // same product. The account is then saved and firstLogin is 1, as on a new
                // connect.
                val restartProductCode: String = SPUtils.get("sp_restart_product_code", "") as String
                val startMode = AccountAssistantUtil.getStartMode(productCode)
                app.setStartMode(startMode)
                app.setDesktopBg(AccountAssistantUtil.getServerBackground(productCode))
                AccountAssistantUtil.isAssistantOpen =
                    SPUtils.get("key_account_assistant_is_open", true) as Boolean
                GSLog.info("account send startmode = $startMode")
                var gameInfo = AccountAssistantUtil.getOfficialAccount(context, productCode)
                GSLog.info("account connect gameinfo = " + gameInfo?.gcode)
                // For any start mode other than -1 and 0, either inner branch calls
                // fillGameAccountInfo, which falls back to the default game info when no official
                // account is stored. The result is saved only on a new connect or on a restart of
                // this product.
                if (startMode != -1 && startMode != 0) {
                    if (startMode != 1 && startMode != 2 && startMode != 8 && startMode != 4 && startMode != 5) {
                        gameInfo = fillGameAccountInfo(gameInfo, response, app)
                        if (gameInfo != null && (isNewConnect || restartProductCode == productCode)) {
                            GameAccountRecorder.save(gameInfo, productCode)
                        }
                    } else {
                        gameInfo = fillGameAccountInfo(gameInfo, response, app)
                        if (gameInfo != null && (isNewConnect || restartProductCode == productCode)) {
                            GameAccountRecorder.save(gameInfo, productCode)
                        }
                    }
                } else if (!TextUtils.isEmpty(productCode)
                    && (hasAccountInfo || isNewConnect || restartProductCode == productCode)
                    && (gameInfo != null || gameInfo == null && startMode == 0)
                ) {
                    // This branch handles start mode -1 or 0 when a product code exists, the
                    // connect is new, a restart or has account info, and either an official
                    // account exists or the mode is 0.
                    val list: List<GameAccountInfo>? = AccountAssistantUtil.getGameAccountList(context)
                    // Example: start mode 0 with no official account uses the product's default
                    // game info, marked non-official.
                    if (gameInfo == null && startMode == 0) {
                        gameInfo = AccountAssistantUtil.getDefaultGameInfo(productCode)
                        gameInfo?.setOffical(false)
                    }
                    if (gameInfo != null) {
                        // Rent account data replaces the login and the decrypted password only
                        // when both the number and the password are non-empty.
                        if (response.get()!!.rent_info != null) {
                            if (!TextUtils.isEmpty(response.get()!!.rent_info!!.g_account_num)) {
                                if (!TextUtils.isEmpty(response.get()!!.rent_info!!.g_account_pwd)) {
                                    gameInfo.setGaccount(response.get()!!.rent_info!!.g_account_num)
                                    gameInfo.setGpasswd(
                                        EncryptUtil.decrypt(
                                            response.get()!!.rent_info!!.g_account_pwd,
                                            "type_offical_account_secret"
                                        )
                                    )
                                }
                            }
                        }
                    }
                    GSLog.info("account startmode = $startMode ,send info0 = " + gameInfo?.gcode)
                    GSLog.info("account startmode = $startMode ,send infos0 = " + list?.size)
                    app.setGameAccountInfo(gameInfo)
                    app.setGameAccountInfos(list)
                    val assistantOpen: Int
                    // The assistant flag is 1 only when the user switched the assistant off, the
                    // chosen account lacks a login or password, and the stored list is empty or its
                    // single entry has neither login nor password.
                    if (!AccountAssistantUtil.isAssistantOpen
                        && (gameInfo == null || TextUtils.isEmpty(gameInfo.gaccount) || TextUtils.isEmpty(gameInfo.gpasswd))
                        && (list == null || list.size <= 1 && (list.isEmpty() || TextUtils.isEmpty(list[0].gaccount)))
                    ) {
                        assistantOpen = if (list == null || list.isEmpty() || TextUtils.isEmpty(list[0].gpasswd)) 1 else 0
                    } else {
                        assistantOpen = 0
                    }
                    app.setIsGAssistantOpen(assistantOpen)
                    if (isNewConnect || restartProductCode == productCode) {
                        GameAccountRecorder.save(gameInfo, productCode)
                    }
                } else {
                    // In this case no single account is sent, only the stored list. The assistant
                    // flag is 1 only when the user turned the assistant off and the list is null
                    // or empty.
                    val list: List<GameAccountInfo>? = AccountAssistantUtil.getGameAccountList(context)
                    GSLog.info("account startmode = $startMode , send infos = " + list?.size)
                    app.setGameAccountInfos(list)
                    app.setIsGAssistantOpen(
                        if (!AccountAssistantUtil.isAssistantOpen && (list == null || list.size <= 0)) 1 else 0
                    )
                }
                // The host and control port are stored as the default input values for later use.
                SPController.getInstance().setStringValue("key_default_input_ip_address", app.host)
                SPController.getInstance().setIntValue("key_default_input_port", app.controlPort)
                // Visitors are marked with "1", and every other user type with "0".
                if (UserUtils.getUserType().equals("visitor")) {
                    app.setTourists("1")
                } else {
                    app.setTourists("0")
                }
                app.setUserName("Test")
                // Use mode is 1 for a duration connect. A deduct_type of 5 forces 1 even when
                // isUseDuration is false.
                app.setUseMode(if (isUseDuration) 1 else 0)
                val deductType = response.get()!!.deduct_type
                if (deductType != null && deductType == 5) {
                    app.setUseMode(1)
                }
                app.setPubPrams(PartnerUtil.getPartnerParams())
                // The user name starts as a fixed value. Non-visitors replace it with the cached
                // profile, or with the stored phone number when no profile is cached.
                if (!UserUtils.getUserType().equals("visitor")) {
                    val userInfo = AppCache.getUserInfo()
                    if (userInfo != null) {
                        app.setUserName(userInfo.uname)
                        app.setNickName(userInfo.nickname)
                        app.setVIPLevel(userInfo.vipGrade)
                        app.setIsVIP(userInfo.preSell)
                    } else {
                        app.setUserName(SPUtils.get("UserPhoneNum", "") as String)
                    }
                }
                // Only launch when the connection id, address, session key and ports are usable
                if (response.get()!!.c_id != null
                    && !TextUtils.isEmpty(response.get()!!.server_info!!.realip)
                    && !TextUtils.isEmpty(response.get()!!.server_info!!.session_key)
                    && response.get()!!.server_info!!.centport != 0
                    && response.get()!!.server_info!!.videoport != 0
                    && response.get()!!.server_info!!.audioport != 0
                ) {
                    if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
                        TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
                    }
                    // Reads DLUserManager's user info directly, so that user info must be loaded
                    // before a launch.
                    app.setWssToken(DLUserManager.getInstance().userInfo.wssToken)
                    app.setLoadingBean(LoadingBeanCache.loadLoadingBean(productCode))
                    // Example: a reconnect (isNewConnect false) to a product that is not being
                    // restarted sends 0. A new connect, or a restart of the same product, sends 1.
                    app.setFirstLogin((if (!isNewConnect && restartProductCode != productCode) 0 else 1).toByte())
                    val gatewayApi: GatewayApi = ApiManager.getGatewayApi()
                    // Reports the connection through RxUtil.request rather than the instance's
                    // request method, because this companion code has no instance or mDisposable.
                    // The result is ignored.
                    RxUtil.request(
                        gatewayApi.submitConnect(productCode, "2", response.get()!!.server_info!!.innerip),
                        object : BaseRequestObserver<ApiResponse<Any>>() {
                            override fun onNext(response: ApiResponse<Any>) {
                            }
                        })
                    // The last argument is 1 when a game account is sent and 0 otherwise.
                    val configInfo = ConfigInfo(
                        PartnerUtil.getPartnerId(), PartnerUtil.getChannelId(), PartnerUtil.getAppKey(),
                        app.userName, "1.0.6", UserUtils.getUserToken(), productCode, if (gameInfo == null) 0 else 1
                    )
                    // A third-party game config is attached only when the chosen account has an
                    // app_key.
                    if (gameInfo != null && !TextUtils.isEmpty(gameInfo.app_key)) {
                        configInfo.setThirdPartyGame(
                            ThirdPartyGame(gameInfo.app_key, ThirdPartyGame.GameConfig(app.userName))
                        )
                        GSLog.info("gameAccountInfo: " + gameInfo.gcode)
                    }
                    app.setConfigInfo(configInfo)
                    GSLog.info("vkvkvk account datadd : " + JsonUtils.toJson(configInfo))
                    GSLog.info("-entrySteamDesktop-> appInfo : " + app.productCode)
                    // Other cloud game types get the built GStreamApp through startThirdPartyGame.
                    // GAME_TYPE_DALONG_CLOUD hands the app as JSON to SocialBridge before starting
                    // GameStreamActivity.
                    if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                        startThirdPartyGame(useDuration, free, serverSession, app, isExistService)
                    } else {
                        SocialBridge.getInstance().setServerExtra(JsonUtils.toJson(app), true)
                        GameStreamActivity.launch(context, app)
                    }
                    // After a launch the skip flag is cleared and the product and inner IP are
                    // recorded. The restart marker is removed so that the next connect is no
                    // longer treated as a restart.
                    isSkipQueue = false
                    ServerSessionRecorder.saveProductCode(productCode)
                    if (response.get()!!.server_info != null) {
                        ServerSessionRecorder.saveInnerIp(response.get()!!.server_info!!.innerip)
                    }
                    if (!TextUtils.isEmpty(restartProductCode)) {
                        SPUtils.remove(AppInfo.getContext(), "sp_restart_product_code")
                    }
                    if (!TextUtils.isEmpty(productCode)) {
                        SPController.getInstance().setStringValue(productCode, app.host)
                    }
                    AppConstants.gameLaunched = true
                    return
                }
                // Reached when the connection id, address, session key or one of the three ports
                // is missing. Nothing is launched.
                Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT).show()
                return
            }
            // No server_info: only the other cloud game types go on, without a GStreamApp.
            if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                startThirdPartyGame(useDuration, free, serverSession, null, isExistService)
            }
        }

        /**
         * With an empty serverSession, every type except GAME_TYPE_HM_CLOUD only stores the
         * duration and free flags and returns without launching. Otherwise it starts
         * GameThyyActivity with the session, product code and flags. A null app is replaced by a
         * new GStreamApp that carries only the product's loading bean.
         */
        fun startThirdPartyGame(
            useDuration: String = "", free: String = "", serverSession: String = "",
            app: GStreamApp?, isExistService: Boolean = false
        ) {
            SPUtils.put("GAME_TYPE", TcgSdkUtils.cloudGameType)
            SPUtils.put("my_current_product_code", currentProductCode)
            // The type and product are stored before this check, so they are written even when
            // nothing launches.
            if (serverSession.isEmpty()) {
                if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_HM_CLOUD) {
                    useDurationFlag = useDuration
                    freeFlag = free
                    return
                }
            }
            val intent = Intent(DalongApplication.getInstance(), GameThyyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // started from the Application, outside any activity
            intent.putExtra("KEY_IS_EXIST_SERVICE", isExistService)
            intent.putExtra("KEY_GAME_VIEW_SERVER_SESSION", serverSession)
            intent.putExtra("productcode", currentProductCode)
            intent.putExtra("key_is_use_duration", useDuration)
            intent.putExtra("key_is_free", free)
            var gStreamApp = app
            // The GStreamApp extra is always present, so the activity never has to handle a
            // missing one.
            if (gStreamApp == null) {
                gStreamApp = GStreamApp()
                gStreamApp.setLoadingBean(LoadingBeanCache.loadLoadingBean(currentProductCode))
            }
            intent.putExtra("KEY_GSTREAMAPP", gStreamApp)
            val application: Application? = DalongApplication.getInstance()
            application?.startActivity(intent)
        }

        /**
         * Returns info unchanged when the response has no body or app is null. Otherwise it uses
         * info, or else the product's default game info marked non-official, and then sets the
         * account and the assistant flag on app before returning that choice.
         */
        fun fillGameAccountInfo(
            info: GameAccountInfo?, response: ApiResponse<ServerConnectionRes>, app: GStreamApp?
        ): GameAccountInfo? {
            if (response.get() != null && app != null) {
                val gameInfo: GameAccountInfo?
                if (info == null) {
                    gameInfo = AccountAssistantUtil.getDefaultGameInfo(response.get()?.server_info!!.productCode)
                    gameInfo?.setOffical(false)
                } else {
                    gameInfo = info
                }
                GSLog.info("" + info?.gcode)
                if (gameInfo != null && response.get()!!.rent_info != null) {
                    if (!TextUtils.isEmpty(response.get()!!.rent_info!!.g_account_num)) {
                        // Rent credentials are written into info only. When info was null, the
                        // default game info that is returned has no rent data.
                        if (!TextUtils.isEmpty(response.get()!!.rent_info!!.g_account_pwd) && info != null) {
                            info.setGaccount(response.get()!!.rent_info!!.g_account_num)
                            info.setGpasswd(
                                EncryptUtil.decrypt(
                                    response.get()!!.rent_info!!.g_account_pwd,
                                    "type_offical_account_secret"
                                )
                            )
                        }
                    }
                    app.setGameAccountInfo(gameInfo)
                    // The assistant flag is judged from info, not from the returned account. A
                    // null info with the assistant switched off gives 1.
                    app.setIsGAssistantOpen(
                        if (!AccountAssistantUtil.isAssistantOpen
                            && (info == null || TextUtils.isEmpty(info.gaccount) || TextUtils.isEmpty(info.gpasswd))
                        ) 1 else 0
                    )
                }
                return gameInfo
            }
            return info
        }
    }

    /**
     * Prepares the helper for one product and returns it for chaining. Previous subscriptions are
     * disposed first, so pending requests from an earlier product cannot deliver into the new
     * state. When serviceInfo is null, the account, background and rent setup below is skipped and
     * no account event subscription is made.
     */
    fun init(
        context: Context, productCode: String?, serviceInfo: ServiceInfo?, callback: ConnectionCallback?
    ): ConnectionHelper {
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        GSLog.info("init productCode = $productCode")
        mContext = context
        helper = this // the connection the queue (QueueManager, getInstance) waits for
        currentProductCode = productCode
        mServiceInfo = serviceInfo
        this.callback = callback
        mDisposable = CompositeDisposable()
        mYunApi = ApiManager.getYunApi()
        mBaseApi = ApiManager.getBaseApi()
        mBcApi = ApiManager.getBcApi()
        // The ConnectApi is created once per process and kept across inits.
        if (connectApi == null) {
            connectApi = ConnectApi()
        }
        // The loading dialog is created on the first showPromptDialog after init and reused until
        // the next init.
        mLoadingDialog = null
        // The loading view only drives mLoadingDialog. A hide with no dialog, or with a dialog
        // already hidden, does nothing.
        mBaseView = object : NoOpLoadingView() {
            override fun hidePromptDialog() {
                super.hidePromptDialog()
                if (mLoadingDialog?.isShowing == true) {
                    mLoadingDialog!!.dismiss()
                }
            }

            override fun showPromptDialog(message: String?) {
                super.showPromptDialog(message)
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialog(mContext)
                }
                mLoadingDialog!!.showMessage(message)
            }
        }
        // The account event subscription is added to the new mDisposable, so it ends with the next
        // init or dispose.
        if (serviceInfo != null) {
            subscribeAccountEvent()
            // Each init either saves the service's background picture for the product or clears
            // the stored one, so no stale background is left behind.
            if (serviceInfo.extra_configure != null) {
                if (!TextUtils.isEmpty(serviceInfo.extra_configure.server_background_pic)) {
                    AccountAssistantUtil.saveServerBackground(
                        currentProductCode, serviceInfo.extra_configure.server_background_pic
                    )
                } else {
                    AccountAssistantUtil.clearServerBackground(mContext, currentProductCode)
                }
            } else {
                AccountAssistantUtil.clearServerBackground(mContext, currentProductCode)
            }
            officeHelperStatus = serviceInfo.office_helper_status
            // Status "1" turns the rent state off and removes its stored preference.
            if ("1" == officeHelperStatus) {
                saveRentAccountState(false)
            }
            val isAccountHelper = serviceInfo.is_account_helper
            val gameList = serviceInfo.gameList
            // Only the first game entry is used to build the default game info.
            if (!ListUtils.isEmpty(gameList)) {
                val gameLabel = gameList[0]
                // An empty g_mark becomes -1. Any other value must be numeric, because
                // Integer.valueOf throws on other text.
                val gMark: Int = if (TextUtils.isEmpty(gameLabel.g_mark)) -1 else Integer.valueOf(gameLabel.g_mark)
                val gameInfo = GameAccountInfo(
                    gMark, gameLabel.s_mark, gameLabel.g_name, gameLabel.g_path, gameLabel.g_path_pre,
                    gameLabel.g_window_title, gameLabel.g_window_class, gameLabel.process_name, gameLabel.version,
                    gameLabel.key_id, true, gameLabel.force_pointer_mode, gameLabel.start_mode, gameLabel.is_archive,
                    gameLabel.app_key
                )
                AccountAssistantUtil.saveDefaultGameInfo(gameInfo, currentProductCode)
                AccountAssistantUtil.saveStartMode(currentProductCode, gameLabel.start_mode)
                // Status "2" always uses a rented account and stores this game as the official
                // account.
                if ("2" == officeHelperStatus) {
                    saveRentAccountState(true)
                    AccountAssistantUtil.saveOfficialAccount(mContext, productCode, gameInfo)
                } else {
                    // Statuses other than "2" cache the game info. Status "3" turns rent on when
                    // no official account exists and otherwise restores the stored rent choice,
                    // and it replaces the official account when it is missing or its gcode
                    // differs.
                    AccountAssistantUtil.cacheGameInfo(productCode, gameInfo)
                    val officialInfo = AccountAssistantUtil.getOfficialAccount(mContext, productCode)
                    if ("3" == officeHelperStatus) {
                        if (officialInfo == null) {
                            saveRentAccountState(true)
                        } else {
                            isRentAccount = SPUtils.get("key_rental_number$productCode", false) as Boolean
                        }
                        if (officialInfo == null || officialInfo.gcode != gameInfo.gcode) {
                            AccountAssistantUtil.saveOfficialAccount(mContext, currentProductCode, gameInfo)
                        }
                    }
                }
            } else {
                // Without games the rent state is turned off and the start mode is set to -1,
                // which leads enterGame into its account-list branch.
                saveRentAccountState(false)
                AccountAssistantUtil.saveStartMode(productCode, -1)
                AccountAssistantUtil.removeGameInfo(currentProductCode)
            }
            // With status "1", an is_account_helper of "0" clears the official account. Any other
            // value clears it only when the stored account is marked official.
            if (TextUtils.equals("0", isAccountHelper) && TextUtils.equals("1", officeHelperStatus)) {
                AccountAssistantUtil.clearOfficialAccount(mContext, currentProductCode)
            } else if (TextUtils.equals("1", officeHelperStatus)) {
                val officialInfo = AccountAssistantUtil.getOfficialAccount(mContext, productCode)
                if (officialInfo != null && officialInfo.isOffical) {
                    AccountAssistantUtil.clearOfficialAccount(mContext, productCode)
                }
            }
        }
        return this
    }

    /**
     * The in-memory flag follows rent. The choice is persisted only under
     * key_rental_number<product>.
     */
    private fun saveRentAccountState(rent: Boolean) {
        isRentAccount = rent
        if (rent) {
            SPUtils.put("key_rental_number$currentProductCode", true)
        } else {
            SPUtils.remove(AppInfo.getContext(), "key_rental_number$currentProductCode")
        }
    }

    /**
     * Builds parameters signed with the named secret and sends them encrypted. The reply's message
     * is shown in a prompt. A welfare click opens the returned URL only for a successful reply
     * with a URL, and both buttons record an analytics event with the VIP status.
     */
    private fun showTipPrompt(type: String) {
        val params = ParamsBuilder.create()
            .put("uname", SPUtils.get("UserPhoneNum", "") as String)
            .put("pwd", SPUtils.get("UserPsw", "") as String)
            .put("type", type)
            .build("officalNetworkSecret")
        requestEncrypted(mYunApi!!.getPrompt(params), object : BaseRequestObserver<ApiResponse<TipBeanData>>() {
            override fun onNext(response: ApiResponse<TipBeanData>) {
                val dialog = SecondPromptDialog(mContext)
                dialog.setTips(response.msg)
                dialog.setListener(object : SecondPromptDialog.SecondPromptListener {
                    override fun onWelfareClick() {
                        if (!response.isFailed) {
                            if (response.get()!!.url != null) {
                                WebViewActivity.openWebViewByType(mContext, response.get()!!.title, response.get()!!.url)
                                StatisticsUtils.trackTipDialog(false, type, response.get()!!.vip_status)
                            }
                        }
                    }

                    override fun onCancel() {
                        if (!response.isFailed && response.get() != null) {
                            StatisticsUtils.trackTipDialog(true, type, response.get()!!.vip_status)
                        }
                    }
                })
                dialog.show()
            }
        }, "officalNetworkSecret")
    }

    /**
     * Listens for type 3 account events for the current product, such as the one
     * showRentAccountDialog posts. Such an event turns rent off and clears the official account
     * unless the office helper status is "2".
     */
    private fun subscribeAccountEvent() {
        mDisposable!!.add(RxBus.getDefault().subscribe(AccountHelperEvent::class.java, Consumer { event ->
            if (!TextUtils.isEmpty(event.productCode) && !TextUtils.isEmpty(currentProductCode)
                && event.productCode == currentProductCode && 3 == event.type
            ) {
                if (!TextUtils.equals("2", officeHelperStatus)) {
                    AccountAssistantUtil.clearOfficialAccount(mContext, currentProductCode)
                }
                saveRentAccountState(false)
            }
        }))
    }

    /**
     * Cancelling the member dialog still goes on with prepareConnect, so a non-member can connect
     * after declining.
     */
    private fun showMemberDialog() {
        val dialog = ToBeMemberDialog(mContext!!)
        dialog.setListener(object : ToBeMemberDialog.ToBeMemberListener {
            override fun onWelfareClick() {
                WebViewActivity.openWebViewByType(
                    mContext, ResourceUtils.getString(R.string.join_membership), AppConstants.VIP_CENTER_URL
                )
            }

            override fun onCancel() {
                prepareConnect()
            }
        })
        dialog.show()
    }

    private fun checkCloudGameType() {
        val cloudGameType = TcgSdkUtils.cloudGameType
        val tencentType = TcgSdkUtils.GAME_TYPE_TENCENT_CLOUD
        cloudGameType?.toInt()
    }

    /**
     * Replacing takes two steps. The first request sends confirm "0" and shows the server's
     * message, and the right button then sends confirm "1" through confirmReplaceServer.
     */
    fun replaceServer(cId: String) {
        if (TextUtils.isEmpty(cId)) {
            ToastUtil.getInstance().show(ResourceUtils.getString(R.string.server_params_err))
            return
        }
        val params = HashMap<String, String>(2)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId
        params["confirm"] = "0"
        params["param_pub"] = PartnerUtil.getPartnerParams()
        request(mBcApi.serverReplace(params), object : BaseRequestObserver<ApiResponse<ServerReplaceRes>>() {
            override fun onNext(response: ApiResponse<ServerReplaceRes>) {
                val dialog = HintDialog(mContext)
                dialog.setContent(response.msg)
                dialog.setListener(object : HintDialog.HintListener {
                    override fun onHintBtnClicked(btn: Int) {
                        if (btn == 2) {
                            confirmReplaceServer(cId)
                        }
                    }
                })
                dialog.show()
            }
        }, true)
    }

    /**
     * On success the callback hears (released false, restarted true). callback must have been
     * given to init, because it is reached through !!.
     */
    fun restartServer(cId: String) {
        request(mBcApi.serverRestart(cId, PartnerUtil.getPartnerParams()),
            object : BaseRequestObserver<ApiResponse<ServerRestart>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                }

                override fun onNext(response: ApiResponse<ServerRestart>) {
                    if (!response.isFailed) {
                        callback!!.onConnectStateChanged(false, true)
                        ToastUtil.getInstance().show(response.msg)
                    }
                }
            }, true)
    }

    /**
     * Queries the user with the stored phone and password and shows loading first. Code 2 is the
     * success path. A failure finishes every activity, clears the login and opens quick login with
     * mode 1.
     */
    fun checkUserAndConnect() {
        val phone: String = SPUtils.get("UserPhoneNum", "") as String
        val password: String = SPUtils.get("UserPsw", "") as String
        mBaseView!!.showPromptDialog("")
        UserInfoModel.queryUserInfo(mContext, phone, password, object : UserInfoModel.OnUserInfoListener {
            override fun onResult(code: Int, msg: String?) {
                if (code == 2) {
                    if (!UserUtils.isVip()) {
                        // Non-members connect right away except for the two product codes, which
                        // instead show the member dialog after an analytics event.
                        if (tagKey2 != currentProductCode && tagKey != currentProductCode) {
                            prepareConnect()
                        } else {
                            MobclickAgent.onEvent(mContext, "FW_08")
                            mBaseView!!.hidePromptDialog()
                            showMemberDialog()
                        }
                    } else {
                        // For members this method does not connect. It only reports through the
                        // callback and marks vipChecked, and the caller is expected to go on.
                        if (callback != null) {
                            callback!!.onVipConfirmed()
                        }
                        AppConstants.vipChecked = true
                    }
                } else {
                    mBaseView!!.hidePromptDialog()
                    AppManager.getInstance().finishAllActivity()
                    if (mContext != null) {
                        LoginUtil.clearLoginInfo(mContext!!, true)
                        QuickLoginActivity.start(mContext, 1)
                    }
                }
            }
        })
    }

    /**
     * The second step of replaceServer. It sends confirm "1" and shows the server's message.
     */
    private fun confirmReplaceServer(cId: String) {
        mBaseView?.hidePromptDialog()
        val params = HashMap<String, String>(2)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId
        params["confirm"] = "1"
        params["param_pub"] = PartnerUtil.getPartnerParams()
        request(mBcApi.serverReplace(params), object : BaseRequestObserver<ApiResponse<ServerReplaceRes>>() {
            override fun onNext(response: ApiResponse<ServerReplaceRes>) {
                ToastUtil.getInstance().show(response.msg)
            }
        }, true)
    }

    /**
     * Offers a restart of the machine after a repair has failed.
     */
    private fun showRepairErrorDialog(cId: String) {
        DialogUtil.showConfirm(mContext, ResourceUtils.getString(R.string.tip_fixing_error), object : SimpleCallback {
            override fun callback() {
                restartServer(cId)
            }
        })
    }

    /**
     * Asks for the connection with an empty product code and no loading, stores the new cId and
     * starts the whole connect flow again with queueFlag false. logoutService calls it for error
     * 100035.
     */
    fun refreshConnectInfo() {
        requestWithoutLoading(mBcApi.serverConnection("", PartnerUtil.getPartnerParams()),
            object : BaseRequestObserver<ApiResponse<ServerConnectionRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                }

                override fun onNext(response: ApiResponse<ServerConnectionRes>) {
                    if (response.get() != null) {
                        val res = response.get()!!
                        cId = res.c_id.toString()
                        GSLog.info("-getConnectInfo-> mCid $cId")
                        res.op_type
                        beginConnect(isRentAccount, isTimeSlotIn, false)
                    }
                }
            })
    }

    /**
     * The right button cancels the queue, and cancelQueue's success then connects again. Both
     * buttons record the choice as trigger "3" or "4".
     */
    fun showQueueSwitchDialog(message: String?) {
        val dialog = HintDialog(mContext)
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok))
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF))
        dialog.setContent(message)
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    cancelQueue()
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "3"
                    ObtarenAgent.track(AppInfo.getContext(), "queue_switching_dialog", map)
                } else if (btn == 1) {
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "4"
                    ObtarenAgent.track(AppInfo.getContext(), "queue_switching_dialog", map)
                }
            }
        })
        dialog.show()
    }

    fun connectServer(param: String?) {
        getConnectInfo(param)
    }

    /** True once the server has given this helper a cloud PC (its c_id). */
    fun isConnected(): Boolean = !cId.isNullOrEmpty()

    /** Asks the server again for the cloud PC cId, with this helper's product and rent choice. */
    fun connectTo(cId: String) {
        getServer(cId, "0", if (isRentAccount) "1" else "0", "0", "0")
    }

    /**
     * Inside a time slot the parameter is "true". checkDuration then skips the duration check, and
     * getServer sends time_slot_in "1".
     */
    fun startConnect() {
        connectParam = if (isTimeSlotIn) "true" else ""
        connect(connectParam)
    }

    /**
     * currentProductCode must be set by init, because it is read through !!. Error 100003 opens
     * the queue info instead of a toast. A reply with a body stores cId, stamps the current
     * product on server_info and dispatches on op_type.
     */
    fun getConnectInfo(param: String?) {
        request(mBcApi.serverConnection(currentProductCode!!, PartnerUtil.getPartnerParams()),
            object : BaseRequestObserver<ApiResponse<ServerConnectionRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        if (e.code != 100003) {
                            ToastUtil.getInstance().show(e.message)
                        } else {
                            getQueueInfo(false)
                        }
                    }
                }

                override fun onNext(response: ApiResponse<ServerConnectionRes>) {
                    if (response.get() != null) {
                        val res = response.get()!!
                        cId = res.c_id.toString()
                        GSLog.info("-getConnectInfo-> mCid $cId")
                        val serverInfo = response.get()!!.server_info
                        serverInfo?.setProductCode(currentProductCode)
                        handleConnectInfo(res.op_type, param, response)
                    }
                }
            }, true)
    }

    /**
     * Used when the user cancels the start-game dialog. It only hides the loading view after the
     * server replies.
     */
    private fun releaseConnect(cId: String) {
        requestWithoutLoading(mBcApi.releaseConnect(cId), object : BaseRequestObserver<ApiResponse<Any>>() {
            override fun onNext(response: ApiResponse<Any>) {
                mBaseView?.hidePromptDialog()
            }
        })
    }

    /**
     * The buttons change meaning with isUseDuration, as handleReleaseChoice shows. In duration
     * mode the left button releases. Otherwise the right release button does.
     */
    fun showReleaseDialog(cId: String, message: String) {
        val dialog = HintDialog(mContext)
        dialog.setContent(message)
        if (isUseDuration) {
            dialog.setButtonText(
                ResourceUtils.getString(R.string.give_up), ResourceUtils.getString(R.string.let_me_think_again)
            )
        } else {
            dialog.setButtonText(
                ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.release_computer)
            )
        }
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    handleReleaseChoice(cId, false)
                } else if (btn == 1) {
                    handleReleaseChoice(cId, true)
                }
            }
        })
        dialog.show()
    }

    /**
     * Other cloud game types send type "2" to the exit endpoint. GAME_TYPE_DALONG_CLOUD sends the
     * c_id and partner params to logout.
     */
    fun releaseServer(cId: String) {
        val params: HashMap<String, String>
        if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
            params = HashMap(1)
            params["type"] = "2"
        } else {
            params = HashMap(2)
            params["c_id"] = cId
            params["params"] = PartnerUtil.getPartnerParams()
        }
        val observable: Observable<Response<LogoutServiceRes>> =
            if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                mBcApi.tcgExitServer(params)
            } else {
                mBcApi.logoutService(params)
            }
        request(observable, object : BaseRequestObserver<ApiResponse<LogoutServiceRes>>() {
            override fun handHttpExceptionResponse(e: ApiException?) {
                super.handHttpExceptionResponse(e)
                if (e != null) {
                    ToastUtil.getInstance().show(e.message)
                }
            }

            override fun onNext(response: ApiResponse<LogoutServiceRes>) {
                if (!response.isFailed && response.get() != null) {
                    isSkipQueue = false
                    ToastUtil.getInstance().show(ResourceUtils.getString(R.string.release_computer_succ))
                    callback!!.onConnectStateChanged(true, false)
                    // The released order's pay_code (null when absent) is posted on the RxBus for
                    // other listeners.
                    RxBus.getDefault().post(
                        NullableTextHolder(if (response.get() == null) null else response.get()!!.pay_code)
                    )
                    // A successful release also ends any running queue flow.
                    QueueManager.getInstance().finishQueueFlow()
                }
            }
        }, true)
    }

    /**
     * Fetches the data centre list and opens the speed test dialog with it.
     */
    fun getSpeedList() {
        request(mBcApi.speedList(currentProductCode!!, PartnerUtil.getPartnerParams()),
            object : BaseRequestObserver<ApiResponse<SpeedListRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                }

                override fun onNext(response: ApiResponse<SpeedListRes>) {
                    if (!response.isFailed && response.get() != null) {
                        showTestServerDialog(response.get()!!)
                    }
                }
            }, true)
    }

    /**
     * Reads the account's ext as a number for showVipGuideDialog, and shows an error toast when
     * ext is not numeric. The user info is cached on every onNext, even when the body is null.
     */
    fun checkAccountLevel(message: String) {
        subscribe(AccountObservable.getAccountBind(), object : BaseRequestObserver<ApiResponse<UserInfo>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtil.getInstance().show("userdetail")
            }

            override fun onNext(response: ApiResponse<UserInfo>) {
                if (response.get() != null) {
                    try {
                        val ext: Int = Integer.valueOf(response.get()!!.ext)
                        showVipGuideDialog(ext, message)
                    } catch (e: NumberFormatException) {
                        ToastUtil.getInstance().show(ResourceUtils.getString(R.string.get_balance_illegal))
                    }
                }
                AppCache.saveUserInfo(response.get())
            }
        }, true)
    }

    /**
     * After dispose and before the next init, new requests are added to an already disposed
     * CompositeDisposable, and RxJava disposes such additions at once.
     */
    fun dispose() {
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }

    /**
     * A plain request without duration: isUseDuration is cleared, time_slot_in is "1" only for a
     * non-empty param, and both the duration and free flags are "0".
     */
    private fun requestServer(param: String?) {
        isUseDuration = false
        getServer(cId!!, if (TextUtils.isEmpty(param)) "0" else "1", if (isRentAccount) "1" else "0", "0", "0")
    }

    /**
     * When the callback reports an active connect, the overtime check is skipped.
     */
    fun connect(param: String) {
        if (callback != null) {
            if (callback!!.isConnecting()) {
                connectServer(param)
                return
            }
        }
        // For this one product, with the overtime switch on, the overtime status is checked first
        // and the connect goes on only from a successful onNext.
        if (StringUtils.equals(currentProductCode, "PRODUCT68") && OvertimeConfig.getOvertimeSwitch() != null) {
            val overtimeSwitch = OvertimeConfig.getOvertimeSwitch()
            if (overtimeSwitch!!) {
                request(ApiManager.getGatewayApi().checkOvertimeStatus(),
                    object : BaseRequestObserver<ApiResponse<Any>>() {
                        override fun onNext(response: ApiResponse<Any>) {
                            connectServer(param)
                        }
                    }, true)
                return
            }
        }
        connectServer(param)
    }

    /**
     * A null or empty cId is sent as "". The server's message is shown as a toast and nothing else
     * changes.
     */
    fun switchServer(type: String) {
        val params = HashMap<String, String>(3)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId!!
        params["type"] = type
        params["param_pub"] = PartnerUtil.getPartnerParams()
        requestWithoutLoading(mBcApi.severSwitch(params), object : BaseRequestObserver<ApiResponse<ServerSwitchRes>>() {
            override fun onNext(response: ApiResponse<ServerSwitchRes>) {
                ToastUtil.getInstance().show(response.msg)
            }
        })
    }

    /**
     * True once init has stored a context.
     */
    fun isInitialized(): Boolean {
        return mContext != null
    }

    /**
     * Both paths fetch the server's exit message and show it in the release dialog. Other cloud
     * game types use the exit endpoint with type "1", while GAME_TYPE_DALONG_CLOUD asks for the
     * message by cId.
     */
    fun showExitServerMsg(cId: String) {
        if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
            val params = HashMap<String, String>(1)
            params["type"] = "1"
            request(mBcApi.tcgExitServer(params), object : BaseRequestObserver<ApiResponse<LogoutServiceRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                }

                override fun onNext(response: ApiResponse<LogoutServiceRes>) {
                    if (!response.isFailed && response.get() != null) {
                        showReleaseDialog(cId, response.msg)
                    }
                }
            }, true)
        } else {
            request(mBcApi.exitServerMsg(if (TextUtils.isEmpty(cId)) "" else cId, PartnerUtil.getPartnerParams()),
                object : BaseRequestObserver<ApiResponse<ExitServerMsgRes>>() {
                    override fun handHttpExceptionResponse(e: ApiException?) {
                        super.handHttpExceptionResponse(e)
                        if (e != null) {
                            ToastUtil.getInstance().show(e.message)
                        }
                    }

                    override fun onNext(response: ApiResponse<ExitServerMsgRes>) {
                        if (!response.isFailed && response.get() != null) {
                            showReleaseDialog(cId, response.msg)
                        }
                    }
                }, true)
        }
    }

    /**
     * Entry point after the membership check. With automatic IDC selection off, an active connect
     * goes straight to startConnect and any other case runs the IDC speed test.
     */
    fun prepareConnect() {
        if (!UserUtils.isAutoSelectIdc()) {
            if (callback != null) {
                if (callback!!.isConnecting()) {
                    startConnect()
                    return
                }
            }
            testIdc()
            return
        }
        // With automatic selection on, the server's init decides. If the user has no IDC and the
        // type is GAME_TYPE_DALONG_CLOUD, the speed list is shown. Every other reply, failed ones
        // included, goes on to startConnect. An empty product code does nothing.
        if (!TextUtils.isEmpty(currentProductCode)) {
            request(mBcApi.serverInit(currentProductCode!!, PartnerUtil.getPartnerParams()),
                object : BaseRequestObserver<ApiResponse<ServerInitRes>>() {
                    override fun onNext(response: ApiResponse<ServerInitRes>) {
                        if (!response.isFailed) {
                            if (response.get()!!.user_idc_exist == 0) {
                                if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                                    getSpeedList()
                                    return
                                }
                            }
                        }
                        startConnect()
                    }
                }, true)
        }
    }

    /**
     * Uses its own loading dialog rather than mBaseView. Queue skipping is turned on only for
     * members after a successful query. Non-members see nothing, and a failed query shows a fixed
     * text followed by the message.
     */
    fun startSkipQueue() {
        val loadingDialog = LoadingDialog(mContext)
        loadingDialog.show()
        UserInfoModel.queryUserInfo(mContext, SPUtils.get("UserPhoneNum", "") as String, SPUtils.get("UserPsw", "") as String,
            object : UserInfoModel.OnUserInfoListener {
                override fun onResult(code: Int, msg: String?) {
                    loadingDialog.dismiss()
                    if (code == 2) {
                        if (UserUtils.isVip()) {
                            setQueueSkipping(true)
                        }
                    } else {
                        ToastUtil.getInstance()
                            .show("\u67e5\u8be2\u7528\u6237\u4fe1\u606f\u63a5\u53e3\u62a5\u9519\uff1a$msg")
                    }
                }
            })
    }

    /**
     * The right button opens the service page for the product the server proposed. Both buttons
     * record trigger "3" or "4".
     */
    private fun showSwitchProductDialog(message: String?, productCode: String?) {
        val dialog = HintDialog(mContext)
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok))
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF))
        dialog.setContent(message)
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    ServiceInfoActivityNew.start(mContext!!, productCode)
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "3"
                    ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map)
                } else if (btn == 1) {
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "4"
                    ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map)
                }
            }
        })
        dialog.show()
    }

    /**
     * Example: in duration mode, confirm true (the left button) releases. Outside duration mode,
     * confirm false (the right button) releases. Every choice is tracked.
     */
    private fun handleReleaseChoice(cId: String, confirm: Boolean) {
        if (isUseDuration) {
            if (confirm) {
                releaseServer(cId)
                StatisticsUtils.trackReleaseDialog(true)
            } else {
                StatisticsUtils.trackReleaseDialog(false)
            }
        } else if (confirm) {
            StatisticsUtils.trackReleaseDialog(false)
        } else {
            releaseServer(cId)
            StatisticsUtils.trackReleaseDialog(true)
        }
    }

    /**
     * An empty tested list closes the test dialog and sends nothing. An auto submit connects on
     * success, and a manual one shows the first entry's title (an error without one).
     */
    fun submitSpeedResult(isAuto: Boolean) {
        val list = ServerTestRepository.getUsableIdcList()
        if (ListUtils.isEmpty(list)) {
            if (mTestServerDialog != null) {
                if (mTestServerDialog!!.isShowing) {
                    mTestServerDialog!!.dismiss()
                }
            }
            return
        }
        // The usable IDC list is sent as JSON together with the auto flag.
        val params = HashMap<String, String>(3)
        params["is_auto"] = if (isAuto) "1" else "0"
        params["idc_data"] = GsonHelper.getGson().toJson(list)
        params["param_pub"] = PartnerUtil.getPartnerParams()
        request(mBcApi.speedSet(params), object : BaseRequestObserver<ApiResponse<SpeedSetRes>>() {
            override fun onNext(response: ApiResponse<SpeedSetRes>) {
                if (!response.isFailed && response.get() != null) {
                    if (response.get()!!.list != null) {
                        if (!isAuto) {
                            if (response.get()!!.list!!.isNotEmpty() && !TextUtils.isEmpty(response.get()!!.list!![0].title)) {
                                // A manual submit comes from the test dialog, so mTestServerDialog
                                // is already set here.
                                mTestServerDialog!!.setResultTitle(response.get()!!.list!![0].title)
                                return
                            }
                            ToastUtil.getInstance().show(ResourceUtils.getString(R.string.test_server_select_error))
                            return
                        }
                        // An auto submit that returns a list starts the connect. Any failed or
                        // list-less reply shows the selection error.
                        startConnect()
                        return
                    }
                }
                ToastUtil.getInstance().show(ResourceUtils.getString(R.string.test_server_select_error))
            }
        }, true)
    }

    fun setLiveMode(liveMode: Boolean) {
        isLiveMode = liveMode
    }

    /**
     * In live mode no dialog is shown, and the server is started when SocialBridge reports the
     * interruption. Otherwise a dialog that cannot be cancelled offers to start, and its left
     * button releases the reserved connection.
     */
    fun showStartGameDialog(message: String, res: ServerConnectionRes, useDuration: String, free: String) {
        if (isLiveMode) {
            StatisticsUtils.trackLiveStart(true)
            SocialBridge.getInstance().interruptForLiveAnimation(object : RoomFragment {
                override fun onInterrupted() {
                    val serId = "" + res.server_info?.ser_id
                    startServer(serId, free, useDuration, res.tencent_info?.ServerSession ?: "")
                }
            })
            return
        }
        val dialog = HintDialog(mContext)
        dialog.setButtonText(
            ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.service_start_game)
        )
        dialog.setContent(message)
        // With setCancelable(false), back or an outside touch cannot leave the reserved machine
        // undecided. The close control is still allowed.
        dialog.setCancelable(false)
        dialog.setCloseable(true)
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    startServer(
                        "" + res.server_info?.ser_id, free, useDuration, res.tencent_info?.ServerSession ?: ""
                    )
                } else if (btn == 1) {
                    // cId is read through !!, which holds once getConnectInfo has stored it.
                    releaseConnect(cId!!)
                }
            }
        })
        dialog.show()
    }

    // The duration and free flags are passed on to confirmServer in swapped order
    private fun startServer(serId: String, free: String, useDuration: String, serverSession: String) {
        confirmServer(serId, useDuration, free, serverSession)
    }

    /**
     * Hides the loading view on both outcomes. A reply with a body starts the queue with its index
     * and assist flag.
     */
    fun getQueueInfo(showLoading: Boolean) {
        request(mBcApi.queueInfo(PartnerUtil.getPartnerParams()), object : BaseRequestObserver<ApiResponse<QueueInfoRes>>() {
            override fun handHttpExceptionResponse(e: ApiException?) {
                super.handHttpExceptionResponse(e)
                mBaseView?.hidePromptDialog()
                if (e != null) {
                    ToastUtil.getInstance().show(e.message)
                }
            }

            override fun onNext(response: ApiResponse<QueueInfoRes>) {
                mBaseView?.hidePromptDialog()
                val res = response.get()
                if (res != null) {
                    // The third argument is true whenever is_free is anything other than "1".
                    showQueue(
                        "" + res.queue_info.index, res.queue_info.queue_assist == 1,
                        res.queue_info.is_free != "1"
                    )
                }
            }
        }, showLoading)
    }

    /**
     * On success the queue flow is finished and the connect starts again with the stored flags. On
     * an error the connect starts again only in skip-queue mode. The loading view is hidden after
     * either path.
     */
    fun cancelQueue() {
        AppLog.d("\u6392\u961f\u4fe1\u606f", "cancelQueue")
        request(mBcApi.cancelQueue(ParamsPubReq(PartnerUtil.getPartnerParams())),
            object : BaseRequestObserver<ApiResponse<Any>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                    if (isSkipQueue) {
                        beginConnect(isRentAccount, isTimeSlotIn, queueFlag)
                    }
                    mBaseView?.hidePromptDialog()
                }

                override fun onNext(response: ApiResponse<Any>) {
                    QueueManager.getInstance().finishQueueFlow()
                    beginConnect(isRentAccount, isTimeSlotIn, queueFlag)
                    mBaseView?.hidePromptDialog()
                }
            }, true, "\u53d6\u6d88\u6392\u961f")
    }

    /**
     * The same as request with the loading view off. The observer still gets mBaseView.
     */
    private fun <T> requestWithoutLoading(
        observable: Observable<Response<T>>, observer: BaseRequestObserver<ApiResponse<T>>
    ) {
        request(observable, observer, false)
    }

    /**
     * Starts a connect that sets the rent choice from rentAccount, then turns live mode off.
     */
    fun beginConnect(rentAccount: Boolean, timeSlotIn: Boolean, flag: Boolean) {
        doConnect(rentAccount, timeSlotIn, flag, false)
        setLiveMode(false)
    }

    /**
     * keepRentAccount true leaves the current rent choice unchanged. Members go straight to
     * prepareConnect, and other users are checked first by checkUserAndConnect.
     */
    fun doConnect(rentAccount: Boolean, timeSlotIn: Boolean, flag: Boolean, keepRentAccount: Boolean) {
        if (!keepRentAccount) {
            isRentAccount = rentAccount
        }
        isTimeSlotIn = timeSlotIn
        queueFlag = flag
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
        }
        if (UserUtils.isVip()) {
            prepareConnect()
        } else {
            checkUserAndConnect()
        }
    }

    /**
     * Confirm opens the VIP centre. Cancel routes by ext and service code, and then both buttons
     * record an analytics event. mServiceInfo must have come from init, because it is read through
     * !!.
     */
    private fun showVipGuideDialog(ext: Int, message: String?) {
        val dialog = VipGuideDialog(mContext)
        dialog.setContent(message)
        dialog.setOnGuideClickListener(object : VipGuideDialog.OnGuideClickListener {
            override fun onConfirm() {
                WebViewActivity.openWebViewByType(
                    mContext, ResourceUtils.getString(R.string.get_authority), AppConstants.VIP_CENTER_URL
                )
                StatisticsUtils.trackVipGuide("2")
                val map = HashMap<String, Any>(1)
                map["trigger_number"] = "210"
                ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips", map)
            }

            override fun onCancel() {
                // Example: ext 9 with shopServiceCode2 opens tagKey2. Ext 6 with shopServiceCode
                // opens tagKey. Ext 6 with any other code, or ext 3, shows tip prompt type "3".
                if (ext >= retryMax && shopServiceCode2 == mServiceInfo!!.service_code) {
                    if (mContext != null) {
                        ServiceInfoActivityNew.start(mContext!!, tagKey2)
                    }
                    StatisticsUtils.trackVipGuide("1")
                } else if (ext >= retryCount) {
                    if (shopServiceCode == mServiceInfo!!.service_code) {
                        if (mContext != null) {
                            ServiceInfoActivityNew.start(mContext!!, tagKey)
                        }
                        StatisticsUtils.trackVipGuide("0")
                    } else {
                        showTipPrompt(gameKey3)
                        StatisticsUtils.trackVipGuide("3")
                    }
                } else {
                    showTipPrompt(gameKey3)
                    StatisticsUtils.trackVipGuide("3")
                }
                val map = HashMap<String, Any>(1)
                map["trigger_number"] = "4"
                ObtarenAgent.track(AppInfo.getContext(), "vip_guidance_tips", map)
            }
        })
        dialog.show()
    }

    /**
     * Opens the speed test dialog, which cannot be cancelled, and wires it to a
     * NetworkDelayTester. The single button starts the test, another button opens the full test
     * screen, and connect goes on through startConnect.
     */
    fun showTestServerDialog(res: SpeedListRes) {
        val tester = NetworkDelayTester()
        tester.setData(res, false)
        val dialog = TestServerDialog(mContext)
        dialog.setCancelable(false)
        dialog.setOnActionListener(object : TestServerDialog.OnActionListener {
            override fun onTestServer() {
                TestServerActivity.launchWithResId(mContext, mServiceInfo!!.resid)
            }

            override fun onConnect() {
                startConnect()
            }

            override fun oneBtnClicked() {
                tester.startTest()
            }
        })
        dialog.show()
        // The dialog is stored before the test listener can fire, so the status handlers below can
        // reach it through !!.
        mTestServerDialog = dialog
        tester.setOnTestListener(object : NetworkDelayTester.OnTestListener {
            override fun onTestResult(
                status: Int, progress: Int, response: SpeedListRes.IdcListResponse?,
                list: ArrayList<SpeedListRes.IdcListResponse>?
            ) {
                GSLog.info("-onTestNetworkResult--> status = $status ,progress = $progress")
                // Status 1 resets the progress and status 2 updates it. Status 3 ends the test and
                // submits the result manually, so its title is shown. Status 4 shows a network
                // error. Other values are ignored.
                when (status) {
                    1 -> mTestServerDialog!!.setProgress(0)
                    2 -> mTestServerDialog!!.setProgress(progress)
                    3 -> {
                        mTestServerDialog!!.onTestFinished()
                        submitSpeedResult(false)
                    }
                    4 -> ToastUtil.getInstance().show(ResourceUtils.getString(R.string.net_err))
                }
            }
        })
    }

    /**
     * Dispatches on the server's op_type. Type 1 reconnects to a machine the user already holds.
     * Types 2 to 5 check the duration, offer a queue switch, offer a game switch or offer a
     * product switch. Any other value does nothing.
     */
    fun handleConnectInfo(opType: Int, param: String?, response: ApiResponse<ServerConnectionRes>) {
        when (opType) {
            // Type 1 enters with account info, as a reconnect rather than a new connect, with
            // duration and free "0" and isExistService true.
            1 -> {
                val context = mContext
                if (context != null) {
                    enterGame(
                        context, response, true, false, false, isUseDuration, "0", "0",
                        response.get()?.tencent_info?.ServerSession ?: "", true
                    )
                }
            }
            2 -> checkDuration(param)
            3 -> showQueueSwitchDialog(response.get()!!.msg)
            4 -> {
                // For a game switch cId is replaced from the reply, and a missing game_type is
                // sent as 0.
                cId = "" + response.get()!!.c_id
                val res = response.get()
                showSwitchGameDialog(cId, res?.game_type ?: 0, response.get()?.msg)
            }
            5 -> showSwitchProductDialog(response.get()!!.msg, response.get()!!.product_code)
        }
    }

    /**
     * Joins the queue with the stored product, slot, rent and connection values. Empty values fall
     * back to "" or "0", except free, which is sent as given. A successful reply with queue info
     * starts the queue, marked free when skipping.
     */
    fun confirmQueue(queueAssist: String, useDuration: String, free: String) {
        val params = HashMap<String, String>(7)
        params["product_code"] = if (TextUtils.isEmpty(currentProductCode)) "" else currentProductCode!!
        params["time_slot_in"] = if (isTimeSlotIn) "1" else "0"
        params["is_rent_account"] = if (isRentAccount) "1" else "0"
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId!!
        params["queue_assist"] = if (TextUtils.isEmpty(queueAssist)) "0" else "1"
        params["is_use_duration"] = if (TextUtils.isEmpty(useDuration)) "0" else useDuration
        params["is_free"] = free
        params["param_pub"] = PartnerUtil.getPartnerParams()
        requestWithoutLoading(mBcApi.serverQueueConfirm(params),
            object : BaseRequestObserver<ApiResponse<ServerQueueConfirmRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    if (e != null) {
                        ToastUtil.getInstance().show(e.message)
                    }
                }

                override fun onNext(response: ApiResponse<ServerQueueConfirmRes>) {
                    if (!response.isFailed && response.get() != null) {
                        if (response.get()!!.queue_info != null) {
                            val res = response.get()
                            if (res != null) {
                                showQueue(
                                    "" + res.queue_info?.index, "1" == res.queue_info?.queue_assist, isSkipQueue
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * currentProductCode and cId must both be set, because they are read through !!. The server's
     * message is only shown as a toast.
     */
    fun confirmExperience(serId: String, hasCoupons: String) {
        val params = HashMap<String, String>(6)
        params["ser_id"] = serId
        params["product_code"] = currentProductCode!!
        params["c_id"] = cId!!
        params["is_rent_account"] = if (isRentAccount) "1" else "0"
        params["has_coupons"] = hasCoupons
        params["param_pub"] = PartnerUtil.getPartnerParams()
        requestWithoutLoading(mBcApi.serverExperienceConfirm(params), object : BaseRequestObserver<ApiResponse<ServerConnectionRes>>() {
            override fun onNext(response: ApiResponse<ServerConnectionRes>) {
                ToastUtil.getInstance().show(response.msg)
            }
        })
    }

    /**
     * Asks the server for a machine. Other cloud game types send only the product, duration, free
     * and platform values, so cId, timeSlotIn and rentAccount have no effect for them.
     * GAME_TYPE_DALONG_CLOUD also sends c_id, time slot and rent. A reply with a body goes to
     * handleServerResult, and the loading view is hidden either way.
     */
    fun getServer(cId: String, timeSlotIn: String, rentAccount: String, useDuration: String, free: String) {
        var productCode = ""
        val params: HashMap<String, String>
        if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
            params = HashMap(5)
            if (!TextUtils.isEmpty(currentProductCode)) {
                productCode = currentProductCode!!
            }
            params["product_code"] = productCode
            params["is_use_duration"] = useDuration
            params["is_free"] = free
            params["platform"] = "android"
            params["param_pub"] = PartnerUtil.getPartnerParams()
        } else {
            params = HashMap(7)
            params["c_id"] = cId
            if (!TextUtils.isEmpty(currentProductCode)) {
                productCode = currentProductCode!!
            }
            params["product_code"] = productCode
            params["time_slot_in"] = timeSlotIn
            params["is_rent_account"] = rentAccount
            params["is_use_duration"] = useDuration
            params["is_free"] = free
            params["param_pub"] = PartnerUtil.getPartnerParams()
        }
        val observable: Observable<Response<ServerConnectionRes>> =
            if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                mBcApi.tcgGetServer(params)
            } else {
                mBcApi.serverInfo(params)
            }
        request(observable, object : BaseRequestObserver<ApiResponse<ServerConnectionRes>>() {
            override fun handHttpExceptionResponse(e: ApiException?) {
                super.handHttpExceptionResponse(e)
                mBaseView?.hidePromptDialog()
                if (e != null) {
                    e.code.toString()
                    when (e.code) {
                        // Code 102 opens the recharge dialog only when the message contains the
                        // fixed balance text, and otherwise shows the message.
                        102 -> {
                            val message = e.message
                            if ((message ?: "").contains("\u4f59\u989d\u4e0d\u8db3")) {
                                showRechargeDialog(e)
                            } else {
                                ToastUtil.getInstance().show(e.message)
                            }
                        }
                        // Queue-related codes offer the queue switch dialog when a message exists.
                        100003, 100037 -> if (e.message != null) {
                            showQueueSwitchDialog(e.message)
                        }
                        100007 -> {
                        }
                        // After the rent dialog's confirm, the connect starts again with an empty
                        // parameter.
                        100022 -> showRentAccountDialog(e.message, object : SimpleCallback {
                            override fun callback() {
                                connectServer("")
                            }
                        })
                        // After confirming, members open the speed test screen and everyone else
                        // opens quick login.
                        100035, 100010 -> DialogUtil.showConfirm(mContext, e.message, object : SimpleCallback {
                            override fun callback() {
                                if (UserUtils.getUserType() == "member") {
                                    TestServerActivity.launch(mContext)
                                } else {
                                    QuickLoginActivity.start(mContext, 1)
                                }
                            }
                        })
                        100300 -> if (e.message != null) {
                            MessageDialog.show(mContext, e.message)
                        }
                        100011 -> getSpeedList()
                        100012, 100013, 100014, 100016 -> ToastUtil.getInstance().show(e.message)
                        // The game type comes from the stored GAME_TYPE preference, which
                        // enterGame and startThirdPartyGame write, with 0 when unset.
                        100015 -> showSwitchGameDialog(
                            this@ConnectionHelper.cId, (SPUtils.get("GAME_TYPE", 0) as Number).toInt(), e.message
                        )
                        100017 -> if (e.message != null) {
                            checkAccountLevel(e.message!!)
                        }
                        100018 -> getQueueInfo(false)
                        100019 -> {
                        }
                        100020 -> showRechargeDialog(e)
                        100026, 100027 -> if (e.message != null && mContext != null) {
                            showServerTipDialog(mContext!!, e.message!!)
                        }
                        100028 -> MessageDialog.show(
                            mContext, e.message, ResourceUtils.getString(R.string.i_know)
                        )
                        // These codes, like 100007 and 100019 above, are handled silently with no
                        // message.
                        200000, 200001, 200003 -> {
                        }
                        200002 -> ToastUtil.getInstance().show(e.message)
                        else -> if (e.message != null) {
                            ToastUtil.getInstance().show(e.message)
                        }
                    }
                }
            }

            override fun onNext(response: ApiResponse<ServerConnectionRes>) {
                mBaseView?.hidePromptDialog()
                if (response.get() != null) {
                    val res = response.get()
                    handleServerResult(response.msg, res, useDuration, free)
                }
            }
        }, true)
    }

    /**
     * In skip-queue mode the dialog uses a fixed title and content and its left button continues
     * the queue. Otherwise the server's message is shown with a cancel button. The right button
     * opens the recharge page and, when skipping, stores GO_RECHARGE true.
     */
    private fun showRechargeDialog(e: ApiException) {
        val dialog = HintDialog(mContext)
        if (isSkipQueue) {
            dialog.setTitleVisible(true)
            dialog.setTitle("\u4f59\u989d\u4e0d\u8db3")
            dialog.setButtonText(
                ResourceUtils.getString(R.string.continue_queue), ResourceUtils.getString(R.string.to_recharge)
            )
            dialog.setContent("\u65e0\u6cd5\u4f7f\u7528\u514d\u6392\u961f\u7279\u6743\uff0c\u8bf7\u524d\u5f80\u5145\u503c\uff1f")
        } else {
            dialog.setTitleVisible(false)
            dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.to_recharge))
            dialog.setContent(e.message)
        }
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF))
        dialog.setCancelable(false)
        dialog.show()
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    if (isSkipQueue) {
                        SPUtils.put("GO_RECHARGE", true)
                    }
                    WebViewActivity.openWebViewByType(mContext, ResourceUtils.getString(R.string.charge), AppConstants.VIP_CENTER_URL)
                } else if (btn == 1) {
                    // The old flag is kept because isSkipQueue must already be false when
                    // beginConnect starts the connect again without skipping.
                    val wasSkipQueue = isSkipQueue
                    isSkipQueue = false
                    if (wasSkipQueue) {
                        SPUtils.put("GO_RECHARGE", false)
                        beginConnect(isRentAccount, isTimeSlotIn, queueFlag)
                    }
                }
            }
        })
    }

    fun showRentAccountDialog(message: String?, onConfirm: SimpleCallback) {
        val dialog = HintDialog(mContext)
        dialog.setTitleVisible(false)
        dialog.setContent(message)
        dialog.setButtonText(ResourceUtils.getString(R.string.dlg_no), ResourceUtils.getString(R.string.dlg_yes))
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                // Either button turns rent off and posts a type 3 event for this product, which
                // subscribeAccountEvent handles. Only the right button runs onConfirm.
                isRentAccount = false
                GSLog.info("account isrent1 = $isRentAccount")
                RxBus.getDefault().post(AccountHelperEvent(null, 3, currentProductCode))
                if (btn == 2) {
                    onConfirm.callback()
                }
            }
        })
        dialog.show()
    }

    /**
     * The right button logs out the current machine with the given game type, and logoutService's
     * success then connects again. Both buttons record trigger "3" or "4".
     */
    fun showSwitchGameDialog(cId: String?, gameType: Int, message: String?) {
        val dialog = HintDialog(mContext)
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok))
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF))
        dialog.setContent(message)
        dialog.setListener(object : HintDialog.HintListener {
            override fun onHintBtnClicked(btn: Int) {
                if (btn == 2) {
                    logoutService(cId, gameType)
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "3"
                    ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map)
                } else if (btn == 1) {
                    val map = HashMap<String, Any>(1)
                    map["trigger_number"] = "4"
                    ObtarenAgent.track(AppInfo.getContext(), "game_switching_dialog", map)
                }
            }
        })
        dialog.show()
    }

    /**
     * Other game types send type "2" to the exit endpoint. GAME_TYPE_DALONG_CLOUD needs a cId and
     * returns silently without one. Error 100005 is shown, 100035 refreshes the connect info, and
     * other codes stay silent.
     */
    fun logoutService(cId: String?, gameType: Int) {
        val params: HashMap<String, String>
        if (gameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
            params = HashMap(1)
            params["type"] = "2"
        } else {
            if (cId == null) {
                return
            }
            params = HashMap(2)
            params["c_id"] = cId
            params["params"] = PartnerUtil.getPartnerParams()
        }
        val observable: Observable<Response<LogoutServiceRes>> =
            if (gameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                mBcApi.tcgExitServer(params)
            } else {
                mBcApi.logoutService(params)
            }
        request(observable, object : BaseRequestObserver<ApiResponse<LogoutServiceRes>>() {
            override fun handHttpExceptionResponse(e: ApiException?) {
                super.handHttpExceptionResponse(e)
                if (e != null) {
                    val code = e.code
                    if (code != 100005) {
                        if (code == 100035) {
                            refreshConnectInfo()
                        }
                    } else {
                        ToastUtil.getInstance().show(e.message)
                    }
                }
            }

            override fun onNext(response: ApiResponse<LogoutServiceRes>) {
                ToastUtil.getInstance().show(ResourceUtils.getString(R.string.release_computer_succ))
                callback!!.onConnectStateChanged(true, false)
                // After a successful logout the connect starts again with queueFlag false, and
                // then the queue flow is finished.
                beginConnect(isRentAccount, isTimeSlotIn, false)
                QueueManager.getInstance().finishQueueFlow()
            }
        }, true)
    }

    /**
     * Type 1 means a machine is ready and type 2 means the user must queue. Any other type, or a
     * null reply, does nothing.
     */
    fun handleServerResult(message: String, res: ServerConnectionRes?, useDuration: String, free: String) {
        var index: String? = null
        if (res != null && res.op_type == 1) {
            // In skip mode the server is started at once with an empty session, and the queue is
            // stopped and finished. The start-game dialog is not shown.
            if (isSkipQueue) {
                startServer("" + res.server_info?.ser_id, free, useDuration, "")
                QueueManager.getInstance().stopQueue()
                QueueManager.getInstance().finishQueueFlow()
            } else {
                showStartGameDialog(message, res, useDuration, free)
            }
        } else if (res != null && res.op_type == 2) {
            val queueInfo = res.queue_info
            if (queueInfo != null) {
                index = queueInfo.index
            }
            val queueInfo1 = res.queue_info
            // Example: useDuration "1" with skip off passes false, and useDuration "0" always
            // passes true.
            showQueue(
                index, queueInfo1 != null && queueInfo1.queue_assist == 1,
                if (useDuration != "0") isSkipQueue else true
            )
        }
    }

    /**
     * Confirms the chosen machine. On success it notifies the callback (false, false), stamps the
     * product on server_info, writes cId back as c_id and the reply message into the body, and
     * then enters the game as a new connect.
     */
    fun confirmServer(serId: String, useDuration: String, free: String, serverSession: String) {
        val params = HashMap<String, String>(6)
        params["time_slot_in"] = if (isTimeSlotIn) "1" else "0"
        params["ser_id"] = serId
        params["product_code"] = if (TextUtils.isEmpty(currentProductCode)) "" else currentProductCode!!
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId!!
        params["is_rent_account"] = if (!isRentAccount) "0" else "1"
        params["is_use_duration"] = useDuration
        params["is_free"] = free
        params["param_pub"] = PartnerUtil.getPartnerParams()
        requestWithoutLoading(mBcApi.serverConfirm(params),
            object : BaseRequestObserver<ApiResponse<ServerConnectionRes>>() {
                override fun handHttpExceptionResponse(e: ApiException?) {
                    super.handHttpExceptionResponse(e)
                    // Any HTTP error ends skip mode. Its message is shown only for
                    // GAME_TYPE_DALONG_CLOUD.
                    isSkipQueue = false
                    mBaseView?.hidePromptDialog()
                    if (e != null) {
                        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                            ToastUtil.getInstance().show(e.message)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On a general error, other cloud game types still go to the third-party
                    // activity with no GStreamApp.
                    if (TcgSdkUtils.cloudGameType != TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
                        startThirdPartyGame(useDuration, free, serverSession, null)
                    }
                }

                override fun onNext(response: ApiResponse<ServerConnectionRes>) {
                    mBaseView?.hidePromptDialog()
                    if (!response.isFailed && response.get() != null) {
                        callback?.onConnectStateChanged(false, false)
                        response.get()!!.server_info?.setProductCode(currentProductCode)
                        val res = response.get()!!
                        val currentCid = cId
                        // Integer.parseInt needs cId to be numeric text, as getConnectInfo stores
                        // it from c_id.
                        res.setC_id(if (currentCid != null) Integer.parseInt(currentCid) else null)
                        response.get()!!.setMsg(response.msg)
                        if (mContext != null) {
                            // isUseDuration comes from the field, while useDuration and free come
                            // from this call's arguments.
                            startGame(mContext!!, response, true, isUseDuration, useDuration, free, serverSession)
                        }
                    }
                }
            })
    }

    /**
     * The product is handed to QueueManager only when service info is known, and the queue begins
     * in either case.
     */
    fun showQueue(index: String?, queueAssist: Boolean, isFree: Boolean) {
        if (mServiceInfo != null) {
            QueueManager.getInstance().saveProduct(mServiceInfo, isTimeSlotIn)
        } else {
            AppLog.d("\u6392\u961f\u4fe1\u606f", "mServiceInfo = null")
        }
        QueueManager.getInstance().beginQueue(index, queueAssist, isFree)
    }

    /**
     * ServerTestRepository.observeServerTest() must return an observable. Status 3 submits as an auto test, which
     * connects on success; status 4 offers a retest that first drops the cached IP and IDC lists.
     */
    fun testIdc() {
        val observable: Observable<Int> = ServerTestRepository.observeServerTest()!!
        subscribe(observable, object : BaseRequestObserver<Int>() {
            // Status 2 shows the testing text in the loading view. Statuses other than 2, 3 and 4
            // are ignored.
            fun handleStatus(status: Int) {
                if (status == 3) {
                    submitSpeedResult(true)
                } else if (status == 2) {
                    mBaseView!!.showPromptDialog(ResourceUtils.getString(R.string.testing_selectIdc))
                } else if (status == 4) {
                    mBaseView!!.hidePromptDialog()
                    DialogUtil.showConfirmWithButton(
                        mContext, ResourceUtils.getString(R.string.netQuestion_needTestNet),
                        ResourceUtils.getString(R.string.retest_netDelay), object : SimpleCallback {
                            override fun callback() {
                                AppCache.removeCache("UserIpList_Key")
                                AppCache.removeCache("UsableIdc_Key")
                                // A retest starts a fresh subscription after clearing the two
                                // cached lists.
                                testIdc()
                            }
                        })
                }
            }

            override fun onNext(status: Int) {
                handleStatus(status)
            }
        }, true)
    }

    /**
     * Shows the repair text itself and then sends the request without loading, so only one loading
     * message appears. The request is built from cId through ParamsBuilder.
     */
    fun repairService(cId: String, flag: Boolean) {
        val useFixedIp = SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)
        if (useFixedIp) {
            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
        }
        val params = HashMap<String, String>(2)
        params["c_id"] = if (!TextUtils.isEmpty(cId)) cId else ""
        params["param_pub"] = PartnerUtil.getPartnerParams()
        mBaseView!!.showPromptDialog(ResourceUtils.getString(R.string.tip_fixinging))
        val observable = mBaseApi!!.doRepairServiceConnect(ParamsBuilder.create("cid", cId).build())
        requestWithoutLoading(observable, object : BaseRequestObserver<ApiResponse<Any>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                mBaseView!!.hidePromptDialog()
                // A failed repair offers a restart of the same machine.
                showRepairErrorDialog(cId)
            }

            override fun onNext(response: ApiResponse<Any>) {
                mBaseView!!.hidePromptDialog()
                DialogUtil.showConfirmWithButton(
                    mContext, ResourceUtils.getString(R.string.tip_fix_service_finish),
                    ResourceUtils.getString(R.string.use), object : SimpleCallback {
                        override fun callback() {
                            // When the user accepts, the time of the last repair is stored in
                            // milliseconds and the connect starts again with queueFlag false.
                            SPController.getInstance()
                                .setStringValue("key_last_fixed_service_time", System.currentTimeMillis().toString())
                            beginConnect(isRentAccount, isTimeSlotIn, false)
                        }
                    })
            }
        })
    }

    /**
     * A non-empty param (a time slot) skips the duration check and asks for a machine without
     * duration. Otherwise the server's duration check decides through handleDurationCheck.
     */
    fun checkDuration(param: String?) {
        if (!TextUtils.isEmpty(param)) {
            requestServer(param)
            return
        }
        request(mBcApi.durationCheck(currentProductCode), object : BaseRequestObserver<ApiResponse<DurationCheckRes>>() {
            override fun handHttpExceptionResponse(e: ApiException?) {
                super.handHttpExceptionResponse(e)
                mBaseView?.hidePromptDialog()
                if (e != null) {
                    ToastUtil.getInstance().show(e.message)
                }
            }

            override fun onNext(response: ApiResponse<DurationCheckRes>) {
                mBaseView?.hidePromptDialog()
                if (response.get() != null) {
                    val res = response.get()
                    handleDurationCheck(res, response.msg, param)
                }
            }
        }, true)
    }

    /**
     * Op type 1 asks for a machine without duration, op type 2 asks for one using duration, and op
     * type 3 shows the account level guide. Other values and a null reply do nothing.
     */
    fun handleDurationCheck(res: DurationCheckRes?, message: String, param: String?) {
        if (res != null) {
            if (res.op_type == 1) {
                requestServer(param)
            } else if (res.op_type == 2) {
                // The remaining play time is stored and duration mode is turned on before the
                // request.
                SPUtils.put("PLAY_TIME", res.duration)
                isUseDuration = true
                // Example: when skipping, pay_duration 30 gives is_use_duration "1" and free "0".
                // Without skipping, duration is always "1" and free_duration 0 gives free "0".
                if (isSkipQueue) {
                    getServer(
                        cId!!, if (TextUtils.isEmpty(param)) "0" else "1", if (isRentAccount) "1" else "0",
                        if (res.pay_duration > 0) "1" else "0", "0"
                    )
                } else {
                    getServer(
                        cId!!, if (TextUtils.isEmpty(param)) "0" else "1", if (isRentAccount) "1" else "0",
                        "1", if (res.free_duration > 0) "1" else "0"
                    )
                }
            } else if (res.op_type == 3) {
                checkAccountLevel(message)
            }
        }
    }

    private fun <T> subscribeNoLoading(observable: Observable<T>, observer: BaseRequestObserver<T>) {
        subscribe(observable, observer, false)
    }

    /**
     * The view is bound first, so the loading view is showing before the subscription starts. The
     * subscription is added to mDisposable so that dispose or the next init cancels it.
     */
    private fun <T> subscribe(observable: Observable<T>, observer: BaseRequestObserver<T>, showLoading: Boolean) {
        bindView(showLoading, observer)
        mDisposable!!.add(observable.compose(RxUtil.ioMain()).subscribeWith(observer))
    }

    /**
     * handleResult receives the observer and turns each Response into the ApiResponse the observer
     * handles. message is the text shown in the loading view.
     */
    private fun <T> request(
        observable: Observable<Response<T>>, observer: BaseRequestObserver<ApiResponse<T>>,
        showLoading: Boolean, message: String = ""
    ) {
        bindView(showLoading, observer, message)
        mDisposable!!.add(
            observable.compose(RxUtil.ioMain()).compose(RxUtil.handleResult(observer)).subscribeWith(observer)
        )
    }

    private fun <T> requestEncrypted(
        observable: Observable<BaseEncryptData>, observer: BaseRequestObserver<ApiResponse<T>>, secretKey: String
    ) {
        doRequestEncrypted(observable, observer, secretKey, false)
    }

    /**
     * The same as request for encrypted replies. handleEncryptResult uses secretKey to read the
     * reply before it reaches the observer.
     */
    private fun <T> doRequestEncrypted(
        observable: Observable<BaseEncryptData>, observer: BaseRequestObserver<ApiResponse<T>>,
        secretKey: String, showLoading: Boolean
    ) {
        bindView(showLoading, observer)
        mDisposable!!.add(
            observable.compose(RxUtil.ioMain()).compose(RxUtil.handleEncryptResult(secretKey, observer))
                .subscribeWith(observer)
        )
    }

    /**
     * Every observer gets the same mBaseView, which init must have created, because it is read
     * through !!.
     */
    fun bindView(showLoading: Boolean, observer: BaseRequestObserver<*>, message: String = "") {
        if (showLoading) {
            mBaseView!!.showPromptDialog(message)
        }
        observer.setBaseView(mBaseView)
    }

    /**
     * Shows nothing for a null context. Confirming cancels the queue, and cancelQueue then
     * connects again.
     */
    fun showCancelQueueDialog(context: Context?) {
        if (context != null) {
            val dialog = HintDialog(context)
            dialog.setTitle(ResourceUtils.getString(R.string.is_cancel_queue))
            dialog.setTitleVisible(true)
            dialog.setContent(ResourceUtils.getString(R.string.cancel_queue_hint))
            dialog.setButtonText(
                ResourceUtils.getString(R.string.continue_queue), ResourceUtils.getString(R.string.ok)
            )
            dialog.setListener(object : HintDialog.HintListener {
                override fun onHintBtnClicked(btn: Int) {
                    dialog.dismiss()
                    if (btn == 2) {
                        cancelQueue()
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * Turning skipping on cancels the queue, and cancelQueue's success then connects in skip mode.
     * Turning it off connects again at once with the stored flags.
     */
    fun setQueueSkipping(enabled: Boolean) {
        if (enabled) {
            isSkipQueue = true
            cancelQueue()
        } else {
            isSkipQueue = false
            beginConnect(isRentAccount, isTimeSlotIn, queueFlag)
        }
    }

    fun onConnectModeChanged(flag: Boolean) {}

    /**
     * Lets the screen that owns the connection follow its state and tell the helper whether a
     * connect is in progress.
     */
    interface ConnectionCallback {
        fun onVipConfirmed()

        /**
         * (true, false) after a release or logout, (false, true) after a restart, and (false,
         * false) after a confirmed machine.
         */
        fun onConnectStateChanged(released: Boolean, restarted: Boolean)

        /**
         * When true, prepareConnect and connect skip their checks and go straight to connecting.
         */
        fun isConnecting(): Boolean
    }
}
