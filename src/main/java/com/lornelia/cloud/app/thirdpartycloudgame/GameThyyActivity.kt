/*
 * Runs a cloud-game session through the Hmcp SDK, from SDK startup to exit. initViews reads the
 * launch extras, shows a loading or reconnect screen, asks the presenter for usage info and starts
 * the SDK; a successful init leads to startHmPlay, which builds the video view and sends the play
 * request. After that, mHmcpPlayerListener drives the screen: status callbacks handle reconnects,
 * time limits and the resolution list, and scene messages move the loading progress and unlock the
 * side drawer on the first frame. Two background threads poll shared fields, one for latency and
 * heartbeat and one for the play-time deadline. exitRelease is the common path that releases the
 * session and finishes the activity.
 */
package com.lornelia.cloud.app.thirdpartycloudgame

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.RemoteViews

import butterknife.OnClick

import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.app.queuefloating.QueueManager
import com.lornelia.cloud.app.thirdpartycloudgame.adapter.GameResolutionInfoAdapter
import com.lornelia.cloud.app.thirdpartycloudgame.bean.GameResolutionInfoRes
import com.lornelia.cloud.app.thirdpartycloudgame.bean.PayMentConvertRes
import com.lornelia.cloud.app.thirdpartycloudgame.hm.HmSceneMsgRes
import com.lornelia.cloud.app.thirdpartycloudgame.hm.HmUtil
import com.lornelia.cloud.app.thirdpartycloudgame.tencent.TcgSdkUtils
import com.lornelia.cloud.bean.AppInfo
import com.lornelia.cloud.ui.common.util.statusbar.StatusBarHelper
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.data.io.connection.GameUseInfoRes
import com.lornelia.cloud.data.io.connection.TcgUseServerResponse
import com.lornelia.cloud.data.io.user.DLUserManager
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.GsonUtils
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.NotificationPermissionUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.PermissionHintDialog
import com.lornelia.dlbaselib.util.Toast2
import com.lornelia.gamestream.core.bean.LoadingTips
import com.google.gson.reflect.TypeToken
import com.haima.hmcp.HmcpManager
import com.haima.hmcp.beans.UserInfo
import com.haima.hmcp.enums.ErrorType
import com.haima.hmcp.enums.NetWorkState
import com.haima.hmcp.enums.ScreenOrientation
import com.haima.hmcp.listeners.HmcpPlayerListener
import com.haima.hmcp.listeners.OnInitCallBackListener
import com.haima.hmcp.listeners.OnUpdataGameUIDListener
import com.haima.hmcp.utils.CryptoUtils
import com.haima.hmcp.utils.StatusCallbackUtil
import com.haima.hmcp.widgets.HmcpVideoView
import com.kf5.sdk.d.h.z

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_tcg_game.*

import org.json.JSONException
import org.json.JSONObject

class GameThyyActivity : BaseAcitivity<GamePresenter>(), GameContract.View {
    /**
     * Play time passed in by the launcher, in the same unit as the KEY_PLAY_TIME extra; it is
     * stored but not read again in this class.
     */
    private var mPlayTime: Long = 0//游戏可用时长
    /**
     * Epoch-millisecond deadline set once on the first status 102 from PLAY_TIME minutes; 0 means
     * no deadline, and startPlayTimeCountDown stays idle while it is 0.
     */
    var gamePlayStopTime: Long = 0//游戏CD时间戳
    var mGStreamApp: GStreamApp? = null //上个页面附带过来的游戏数据+区+分线路
    /**
     * Set when the countdown thread has sent one payment request; nothing in this class clears it,
     * so at most one request is sent per activity.
     */
    var isCountDown: Boolean = false //游戏是否在CD中
    /**
     * Created in startHmPlay only after the SDK init succeeds, so it is null before then and every
     * use goes through a null check.
     */
    var mHmGameView: HmcpVideoView? = null
    private var isPortrait = false //是否竖屏
    var mNetDelayThread: Thread? = null//网络延迟线程
    /**
     * Time of the last latency sample, compared against the clock by the polling thread so that it
     * samples about once per second.
     */
    var mNetDelayTimeMillis = System.currentTimeMillis()
    /**
     * Time of the last heartbeat, compared by the same thread so that heartbeats go out every 10 s
     * or more.
     */
    var mSubmitHeartTimeMillis = System.currentTimeMillis()
    val mResolutionInfoAdapter = GameResolutionInfoAdapter()
    /**
     * Row tapped last in the resolution list; it is marked checked only after the SDK confirms the
     * switch in the "cred" scene.
     */
    var mResolutionInfoAdapterPos = 0 //当前分辨率的position
    val mDLUserInfo by lazy { DLUserManager.getInstance().userInfo }
    /**
     * These three values are read from SharedPrefs once, when the activity is constructed, and
     * feed both the SDK init and the ctoken.
     */
    var mPkgName = SharedPrefs.getValue("HM_PKG_NAME", "")
    var mBid = SharedPrefs.getValue("HM_BID", "")
    var mAccessKey = SharedPrefs.getValue("HM_ACCESS_KEY", "")
    /**
     * 15 days in milliseconds: 15*24*60*60*1000 = 1,296,000,000 ms, sent as playTime for unlimited
     * sessions.
     */
    val mNoCDPlayTime by lazy { 15 * 24 * 60 * 60 * 1000L }//无限畅玩时长
    /**
     * onClick's set-out branch clears this, so onDestroy then skips destroying the view and ending
     * the queue flow, and the session can be resumed.
     */
    var isLogOutGame = true//是否注销游戏，默认注销
    var mPlayTimeConutDownThread: Thread? = null//游戏可用时长倒计时线程
    /**
     * A value of "0" selects unlimited play in startHmPlay and suppresses the time-used-up dialog
     * for status 15.
     */
    var mIsDuration = ""//是否有可用时长
    var mIsFree = ""//是否免费
    var mProductCode = ""//产品ID
    var mNotification: Notification? = null //系统脚上通知
    var isUpLoadApk = false//是否正在下载游戏
    var isDisagreeNotifyPermission = false//是否手动拒绝通知权限
    var mGameAPkUrl = ""//游戏安装包下载地址
    private val mNotificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    /**
     * The channel id gets a new timestamp suffix on each notification build, so the previous
     * channel is deleted before the new one is made.
     */
    var notification_channel_id = ""
    var notification_channel_name = ""
    val NOTIFY_ID = 0x11 //通知的id
    /**
     * Turned on by the first status 102; it gates the one-time setup there and the latency
     * display.
     */
    var isGamePlay = false //是否成功进入游戏
    /**
     * Seconds the server session has already lasted, derived from use_time in setGameUseInfo and
     * used to backdate the chronometer.
     */
    var mOnLineTime: Long = 0//游戏服务器已进入时间 时间戳 s


    //申请HM云游SDK初始化
    fun initHmCloudSdk() {
        // The SDK reports init success or failure asynchronously through the listener; play can
        // only start from success().
        val hmcpManager = HmcpManager.getInstance()
        val extras = Bundle().apply {
            //设置AKI
            putString(HmcpManager.ACCESS_KEY_ID, mBid)
            //设置渠道号
            putString(HmcpManager.CHANNEL_ID, "111")
        }

        // The Bundle carries mBid as the access key id plus a fixed channel id.
        hmcpManager.init(
            extras,
            this,
            object : OnInitCallBackListener {
                override fun success() {
                    startHmPlay()
                }

                override fun fail(msg: String) {
                    val dialog = HintDialog(this@GameThyyActivity)
                    dialog.setTitleVisible(true)
                    dialog.setTitle("hm云玩SDK初始化失败")
                    dialog.setContent("错误信息：" + msg + ",是否重新初始化?")
                    dialog.setButtonText("否", "是")
                    dialog.setListener(object : HintDialog.HintListener {
                        override fun onHintBtnClicked(which: Int) {
                            // Button 2 is the right-hand "是" button: it retries init, which builds
                            // a new dialog if it fails again; any other button closes the
                            // activity.
                            if (which == 2) {
                                initHmCloudSdk()
                            } else {
                                finish()
                            }
                        }
                    })
                    dialog.show()
                }
            })
    }


    /**
     * Builds a basic low-key notification titled with the game name; createUpNotification then
     * adds the custom layout and the ongoing flag.
     */
    private fun initNotification(title: String): Notification? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notification: Notification? = null
            var notificationBuilder: Notification.Builder? = null

            // On Android O and later, each call replaces the previous channel, so repeated
            // downloads never pile up stale channels.
            if (!TextUtils.isEmpty(notification_channel_id)) {
                mNotificationManager.deleteNotificationChannel(notification_channel_id)
            }
            notification_channel_id = "channelId" + System.currentTimeMillis()
            notification_channel_name = "channelName" + System.currentTimeMillis()
            // IMPORTANCE_LOW governs the channel on O and later, so the PRIORITY_MAX set on the
            // builder has effect only below O.
            val channel = NotificationChannel(
                notification_channel_id,
                notification_channel_name, NotificationManager.IMPORTANCE_LOW
            )
            mNotificationManager.createNotificationChannel(channel)
            notificationBuilder = Notification.Builder(this, notification_channel_id)

            // Alert only once, so the progress updates that re-post under the same NOTIFY_ID do
            // not sound or vibrate each time.
            notificationBuilder.setOnlyAlertOnce(true)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setWhen(System.currentTimeMillis())
            notificationBuilder.setTicker(title)
            notificationBuilder.setWhen(System.currentTimeMillis())
            notificationBuilder.setPriority(Notification.PRIORITY_MAX)
            notificationBuilder.setSmallIcon(R.mipmap.dalong_icon)
            notification = notificationBuilder.build()
            notification
        } else {
            var notification: Notification? = null
            var notificationBuilder: Notification.Builder? = null


            // Below O there is no channel, and the builder uses the single-argument constructor.
            notificationBuilder = Notification.Builder(this)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setWhen(System.currentTimeMillis())
            notificationBuilder.setTicker(title)
            notificationBuilder.setWhen(System.currentTimeMillis())
            notificationBuilder.setPriority(Notification.PRIORITY_MAX)
            notificationBuilder.setSmallIcon(R.mipmap.dalong_icon)
            notification = notificationBuilder.build()
            notification

        }
    }

    //通知栏，显示apk下载信息
    override fun createUpNotification(nameText: String) {
        // Rebuilds the notification on every download start; mHandler later updates the
        // contentView set here.
        mNotification = initNotification(nameText)

        /*设置为该Flag之后，通知无法被用户所取消，除了使用cancel(int)方法之外*/
        mNotification?.flags = Notification.FLAG_ONGOING_EVENT

        val contentView = RemoteViews(packageName, R.layout.download_notification_layout)
        contentView.setTextViewText(R.id.name, nameText)
        mNotification?.contentView = contentView

        // NOTIFY_ID is fixed, so a new download replaces the notification of the previous one
        // instead of adding a second.
        mNotificationManager.notify(NOTIFY_ID, mNotification)
    }

    @SuppressLint("HandlerLeak")
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // what == 1: download finished, so the flag that blocks a second download is
                // cleared and the notification removed.
                APK_UPLOAD_SUCCESS_MSG_WHAT -> {
                    isUpLoadApk = false
                    //取消通知栏
                    mNotificationManager.cancel(NOTIFY_ID)
                }
                // what == 0: obj is a percentage out of 100, e.g. 42 shows "42%" and fills the bar
                // to 42 of 100.
                APK_UPLOAD_LOADING_MSG_WHAT -> {
                    isUpLoadApk = true
                    //更新通知栏的下载进度
                    val up_progress = msg.obj as Int
                    val contentView = mNotification?.contentView
                    contentView?.setTextViewText(R.id.tv_progress, "$up_progress%")
                    if (contentView != null) {
                        contentView.setProgressBar(R.id.progressbar, 100, up_progress, false)
                    }
                    // Re-posting under the same id and the same Notification object pushes the
                    // changed RemoteViews to the status bar.
                    mNotificationManager.notify(NOTIFY_ID, mNotification)
                }
            }
        }
    }


    //上传安装包到dl
    private fun upLoadApk() {
        // The download URL fills id, package_name and url alike; the title comes from the drawer
        // label that setGameUseInfo set.
        val gameInfo = AppInfo()
        gameInfo.id = mGameAPkUrl
        gameInfo.package_name = mGameAPkUrl//apk下载
        gameInfo.url = mGameAPkUrl//apk下载
        gameInfo.title = tcg_drawerlayout_tv_gamename.text.toString()
        mPresenter.downloadGameApk(gameInfo)
    }


    //上报心跳
    override fun submitHeartSuccess(isSuccess: Boolean) {

    }

    override fun setUpLoadProgress(upLoadStatus: Int, progress: Int) {
        // upLoadStatus becomes msg.what, so it must be APK_UPLOAD_LOADING_MSG_WHAT or
        // APK_UPLOAD_SUCCESS_MSG_WHAT; mHandler ignores other values.
        Message.obtain(mHandler, upLoadStatus, progress).sendToTarget()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_tcg_game
    }


    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.setTranslucent(window)
        // Adds side padding to the drawer content, and the transparent scrim keeps the game
        // visible while the drawer is open.
        tcg_drawerlayout_ll.setPadding(resources.getDimension(R.dimen.px40).toInt(),0,resources.getDimension(R.dimen.px56).toInt(),0)
        tcg_drawerlayout.setScrimColor(Color.TRANSPARENT)
        // The drawer stays locked closed until the first video frame unlocks it in onSceneChanged.
        tcg_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        intent?.let {
            mGStreamApp = it.getParcelableExtra("KEY_GSTREAMAPP")
            mIsDuration = it.getStringExtra("key_is_use_duration") ?: ""
            mIsFree = it.getStringExtra("key_is_free") ?: ""
            mProductCode = it.getStringExtra("productcode") ?: ""
            // Missing string extras become "", so later checks such as mIsDuration == "0" never
            // see null.
            mPlayTime = it.getLongExtra("KEY_PLAY_TIME", 0)
        }
        //是否已存在游戏服务，存在直接跳转游戏画面
        val mIsExistService = intent?.getBooleanExtra("KEY_IS_EXIST_SERVICE", false) ?: false
        // An existing server session shows the reconnect view; otherwise the staged loading view,
        // whose progress the scene callbacks advance.
        if (mIsExistService) {
            //存在游戏服务,跳游戏画面
            tcg_sl_loading_progress.visibility = View.GONE
            tcg_rl_reconnection_loading.visibility = View.VISIBLE
        } else {
            //不存在服务，展示游戏启动画面,等待服务启动
            tcg_sl_loading_progress.visibility = View.VISIBLE
            tcg_rl_reconnection_loading.visibility = View.GONE
            if (mGStreamApp != null) {
                tcg_sl_loading_progress.initData(mGStreamApp!!) //页面载入方案：填入你指定的数据
            } else {
                // Fallback loading content when no GStreamApp came with the intent.
                tcg_sl_loading_progress.initData(
                    true, true, true, arrayListOf(
                        LoadingTips("", "稍作等待，欢乐时光就要开始啦", "androidThyy"),
                        LoadingTips("", "马上就要进入状态了，准备好了吗", "androidThyy")
                    )
                )
            }
        }
        // Usage info arrives through setGameUseInfo, separately from the SDK start, so the two may
        // finish in either order.
        mPresenter.getGameUseInfo(mProductCode)
        //申请HM初始化服务
        initHmCloudSdk()
        val resolutionInfoAdapter = mResolutionInfoAdapter
        // Shows default entries until status 102 swaps in the resolutions the SDK reports.
        resolutionInfoAdapter.setNewData(mPresenter.getDefaultGameResolutionInfos())
        resolutionInfoAdapter.setOnItemClickListener { adapter, view, position ->
            mResolutionInfoAdapterPos = position
            val item = mResolutionInfoAdapter.getItem(position)
            val hmcpVideoView = mHmGameView
            if (hmcpVideoView != null) {
                // Matches the tapped row to the SDK's resolution entry by id; with no match, null
                // is passed to onSwitchResolution.
                val resolutionInfos = HmcpManager.getInstance().resolutionDatas
                hmcpVideoView.onSwitchResolution(
                    0,
                    resolutionInfos.find {
                        it.id == item?.id
                    }, 0
                )
            }
        }
        tcg_drawerlayout_recyclerview_iq.adapter = resolutionInfoAdapter
    }


    //第三方云游sdk初始化成功，开始游戏
    fun startHmPlay() {
        //初始化播放器
        mHmGameView = HmcpVideoView(this)
        mHmGameView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Index 0 puts the video beneath the root's other children, so the loading screens and
        // floating button draw on top of it.
        tcg_rl_root.addView(mHmGameView, 0)
        //设置监听
        mHmGameView?.setHmcpPlayerListener(mHmcpPlayerListener)

        if (mHmGameView != null) {
            //设置用户信息
            val userInfo = UserInfo()
            userInfo.userId = mDLUserInfo.userName
            userInfo.userToken = mDLUserInfo.token
            // User id and token must be set before play, because the same values go into the
            // ctoken below.
            mHmGameView?.setUserInfo(userInfo)
            mHmGameView?.setConfigInfo(AppConstants.emptyString)


            var mExtra = Bundle()
            //计算ctoken
            val serverSign = CryptoUtils.generateCToken(
                mPkgName,
                userInfo.userId,
                userInfo.userToken,
                mBid, AppConstants.sdkChannelCode, mAccessKey
            )
            mExtra.putSerializable(
                "orientation",
                if (isPortrait) ScreenOrientation.PORTRAIT else ScreenOrientation.LANDSCAPE
            )
            mExtra.putInt("streamType", 1)
            mExtra.putInt("priority", Integer.valueOf("0"))
            mExtra.putString("appName", mPkgName)
            val jsonObject = JSONObject()
            jsonObject.put("is_free", mIsFree)
            jsonObject.put("is_use_time", mIsDuration)
            jsonObject.put("username", mDLUserInfo.userName)
            jsonObject.put("product_code", mProductCode)
            // Unlimited play sends 15 days and a next_deduct_time of "0".
            if (mIsDuration == "0") {//无限畅玩
                mExtra.putLong("playTime", mNoCDPlayTime)
                jsonObject.put("next_deduct_time", "0")
            } else {
                // Timed play: PLAY_TIME is in minutes, e.g. 30 gives 30*60*1000 = 1,800,000 ms of
                // playTime and a next_deduct_time of now-in-seconds + 1800.
                mExtra.putLong("playTime", SharedPrefs.getValue("PLAY_TIME", 0L) * 60 * 1000)
                jsonObject.put(
                    "next_deduct_time",
                    SharedPrefs.getValue("PLAY_TIME", 0L) * 60 + System.currentTimeMillis() / 1000
                )

            }
            jsonObject.put("access_key_id", mBid)
            // protoData carries the billing fields as a JSON string inside the Bundle.
            mExtra.putString("protoData", jsonObject.toString())
            mExtra.putString("appChannel", AppConstants.topOneName)
            mExtra.putString("cToken", serverSign)
            mExtra.putString("extraId", AppConstants.eventCode71)
            mExtra.putBoolean("isShowTime", true)//显示已玩时长

            //发起play请求
            mHmGameView?.play(mExtra)
        }
    }

    override fun initViewClick() {
        super.initViewClick()
    }


    val mHmcpPlayerListener = object : HmcpPlayerListener {
        override fun onNetworkChanged(netWorkState: NetWorkState?) {
        }

        override fun onSuccess() {
        }

        override fun onError(errorType: ErrorType?, msg: String?) {
        }

        override fun onPlayStatus(status: Int, timeStamp: Long, msg: String?) {
        }


        override fun onPlayerError(code: String?, msg: String?) {
        }


        // Leaving the queue ends the whole session through the common exit path.
        override fun onExitQueue() {
            exitRelease()
        }

        override fun onMessage(message: com.haima.hmcp.beans.Message) {

        }

        override fun onPermissionNotGranted(message: String?) {

        }

        override fun onInputMessage(message: String?) {

        }

        override fun onInputDevice(state: Int, type: Int) {


        }


        override fun onCloudDeviceStatus(status: String?) {

        }

        //云玩状态回调
        override fun HmcpPlayerStatusCallback(callback: String?) {
            // The callback is a JSON string whose STATUS field selects the action; malformed JSON
            // is only logged.
            try {
                val jsonObject = JSONObject(callback)
                val status = jsonObject.getInt(StatusCallbackUtil.STATUS)
                when (status) {
                    // Each status number triggers a fixed action: replay (1), reconnect (6), the
                    // SDK helper dialogs (11, 22, 24, 29) or exit (42).
                    1 -> mHmGameView?.play()
                    6 -> mHmGameView?.reconnection()
                    11 -> HmUtil.showHmReapplyDialog(this@GameThyyActivity, "长时间无操作", mHmGameView, status)
                    15 -> {
                        // The time-used-up dialog appears only for timed sessions; both of its
                        // buttons lead to exitRelease, and it cannot be cancelled.
                        if (mIsDuration != "0") {
                            val dialog = HintDialog(this@GameThyyActivity)
                            dialog.setTitle("提示")
                            dialog.setContent("当前游戏时长已用光!")
                            dialog.setButtonText("取消", "确定")
                            dialog.setListener(object : HintDialog.HintListener {
                                override fun onHintBtnClicked(which: Int) {
                                    exitRelease()
                                }
                            })
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                    22 -> HmUtil.showHmReapplyDialog(this@GameThyyActivity, "实例出错$jsonObject", mHmGameView)
                    24 -> HmUtil.showHmExitDialog(this@GameThyyActivity, "token过期，服务终止", mHmGameView)
                    29 -> HmUtil.showHmReapplyDialog(this@GameThyyActivity, "网络请求出错$jsonObject", mHmGameView)
                    30 -> {
                        // DATA is a nested JSON string, so it is parsed a second time.
                        val data = JSONObject(jsonObject.getString(StatusCallbackUtil.DATA))
                        //countDown 可能是数字也可能是字符串
                        try {
                            // If getInt throws, the value is compared as a string; a failure there
                            // falls through to the outer JSONException catch.
                            if (data.getInt("countDown") == 1) {
                                startPlayTimeCountDown()
                            }
                        } catch (e: Exception) {
                            if (data.getString("countDown") == "1") {
                                startPlayTimeCountDown()
                            }
                        }
                    }
                    32 -> {
                        val data = JSONObject(jsonObject.getString(StatusCallbackUtil.DATA))
                        // The value is read and discarded; a missing key throws and ends up in the
                        // outer catch.
                        data.get("playingTime")
                    }
                    42 -> exitRelease()
                    102 -> {
                        // Status 102 may repeat, but only the first one sets the deadline and the
                        // resolution list.
                        if (!isGamePlay) {
                            isGamePlay = true
                            // The deadline is set only when PLAY_TIME is positive and unset, e.g.
                            // 30 minutes gives now + 1,800,000 ms, which the countdown thread then
                            // checks.
                            if (SharedPrefs.getValue("PLAY_TIME", 0L) > 0 && gamePlayStopTime <= 0) {
                                gamePlayStopTime =
                                    System.currentTimeMillis() + SharedPrefs.getValue("PLAY_TIME", 0L) * 60 * 1000
                            }
                            val resolutionDatas = HmcpManager.getInstance().resolutionDatas
                            if (resolutionDatas != null && resolutionDatas.size > 0) {
                                val list = ArrayList<GameResolutionInfoRes>()
                                // The SDK list is reversed for display, so SDK order [a, b, c]
                                // appears as c, b, a; clicks map back by id, not by position.
                                resolutionDatas.reversed().forEach {
                                    list.add(
                                        GameResolutionInfoRes(
                                            it.id, it.name, it.resolution, it.peakBitRate, it.bitRate,
                                            it.frameRate, it.defaultChoice, it.close, 0, 0
                                        )
                                    )
                                }
                                mResolutionInfoAdapter.setNewData(list)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onSceneChanged(sceneMessage: String?) {
            // Scene messages can still arrive while the activity is closing; they are dropped
            // then, as are empty ones.
            if (isFinishing) return

            if (sceneMessage.isNullOrEmpty()) return
            // Malformed JSON yields null instead of throwing, so an unreadable scene message does
            // nothing.
            val resultModel = try {
                GsonUtils.gson.fromJson<HmSceneMsgRes>(sceneMessage, object : TypeToken<HmSceneMsgRes>() {}.type)
            } catch (e: Throwable) {
                null
            }

            // extraInfo is itself a JSON string and is parsed again; it is used only by the "cred"
            // branch.
            val extraModelptions = resultModel?.extraInfo?.let { info ->
                try {
                    GsonUtils.gson.fromJson<HmSceneMsgRes.ExtraInfo>(
                        info,
                        object : TypeToken<HmSceneMsgRes.ExtraInfo>() {}.type
                    )
                } catch (e: Throwable) {
                    null
                }
            }

            resultModel?.sceneId?.let {
                when (it) {
                    "applyCloudInstance" -> {
                        // The progress values sent by these branches come from the loading view's
                        // own scale, and are applied only while that view is shown.
                        if (tcg_sl_loading_progress.visibility == View.VISIBLE)
                            tcg_sl_loading_progress.updateProgress(31, false)

                    }
                    "play" -> {
                        //播放事件
                        if (tcg_sl_loading_progress.visibility == View.VISIBLE)
                            tcg_sl_loading_progress.updateProgress(33, false)
                    }
                    "crst" -> {
                        //正在切换分辨率
                        showPromptDialog("正在切换画质,请稍等...")

                    }
                    "cred" -> {
                        //切换分辨率
                        hidePromptDialog()
                        // A switch counts as done only when result is "1"; a missing extraInfo
                        // counts as failure, and the checked row stays as it was.
                        val isSuccess = extraModelptions?.result == "1"
                        if (isSuccess) {
                            Toast2.show("切换画质成功")
                            mResolutionInfoAdapter.setPosChecked(mResolutionInfoAdapterPos)
                        } else {
                            Toast2.show("切换画质失败")
                        }
                    }
                    "stop" -> {
                        tcg_sl_loading_progress.updateProgress(101, false)
                    }
                    "firstFrameArrival" -> {
                        // If the loading view is showing, its final step gets 1 s before the
                        // overlays hide; otherwise they hide at once.
                        var delayTime: Long = 0
                        //第一帧加载
                        if (tcg_sl_loading_progress.visibility == View.VISIBLE) {
                            tcg_sl_loading_progress.updateProgress(34, false)
                            delayTime = 1000
                        }
                        mHandler.postDelayed({
                            tcg_sl_loading_progress.visibility = View.GONE
                            tcg_rl_reconnection_loading.visibility = View.GONE
                            tcg_iv_floating.visibility = View.VISIBLE
                            tcg_drawerlayout_tv_uid.text = "UID:" + HmcpManager.getInstance().cloudId
                            // Unlocking here means the drawer, and so the logout and download
                            // controls, opens only once video is on screen.
                            tcg_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                        }, delayTime)

                    }
                    "startPlayingTitles" -> {
                        if (tcg_sl_loading_progress.visibility == View.VISIBLE)
                            tcg_sl_loading_progress.updateProgress(1001, false)
                    }
                }
            }

        }


    }

    //释放游戏并退出
    fun exitRelease() {
        // Releases the SDK session and records the logout in SPController before ending the queue
        // flow and finishing; onDestroy may then run its own teardown as well.
        mHmGameView?.release()
        SPController.getInstance().setBooleanValue("service_logout", true)
        QueueManager.getInstance().finishQueueFlow()

        finish()
    }

    //退出服务成功
    override fun exitServerSuccess(type: String, hintMsg: String) {
        // A TYPE_TCG_HINT result shows a confirm dialog; any other type is taken as a finished
        // logout.
        if (type == TYPE_TCG_HINT) {
            showLogOutTip(hintMsg)
        } else {
            Toast2.show("已注销")
            exitRelease()
        }

    }

    @OnClick(
        R.id.tcg_drawerlayout_tv_download_game,
        R.id.tcg_drawerlayout_tv_logout,
        R.id.tcg_drawerlayout_tv_uid,
        R.id.tcg_drawerlayout_tv_set_out,
        R.id.tcg_iv_floating
    )
    fun onClick(v: View?) {
        when (v?.id) {
            // Leave while keeping the server session: the game is paused, not released, and
            // onDestroy skips teardown.
            R.id.tcg_drawerlayout_tv_set_out -> {
                isLogOutGame = false
                mHmGameView?.pauseGame()
                finish()
            }
            R.id.tcg_drawerlayout_tv_logout -> {
                val map = HashMap<String, String>(1)
                // Type "1" is TYPE_TCG_HINT, the same value exitServerSuccess tests to pick the
                // tip dialog.
                map["type"] = "1"
                mPresenter.exitServerRequest(map)
            }
            R.id.tcg_drawerlayout_tv_uid -> {
                z.a(
                    tcg_drawerlayout_tv_uid.text.toString(),
                    this@GameThyyActivity
                )
                Toast2.show("已复制")
            }
            R.id.tcg_iv_floating -> {
                tcg_drawerlayout.openDrawer(Gravity.START)
            }
            R.id.tcg_drawerlayout_tv_download_game -> {
                //上传游戏到DL
                if (isUpLoadApk) {
                    Toast2.show("正在下载中，请下拉屏幕在通知栏中查看")
                    return
                }

                // The user turned down the notification prompt once before, so the download starts
                // without asking again.
                if (isDisagreeNotifyPermission) {
                    Toast2.show("在我的-设置-权限管理中开启通知权限可以实时查看游戏下载进度")
                    upLoadApk()
                    return
                }
                if (!NotificationPermissionUtil.isNotificationEnabled(this)) {//判断是否开启通知权限
                    val hintPermissionDialog = PermissionHintDialog(context)
                    // Button 2 opens the system settings without starting a download; any other
                    // button records the refusal and starts nothing, so a later tap downloads
                    // directly.
                    hintPermissionDialog.setOnHintBtnClickListener { which ->
                        if (which != 2) {
                            isDisagreeNotifyPermission = true
                            Toast2.show("在我的-设置-权限管理中开启通知权限可以实时查看游戏下载进度")
                        } else {
                            //打开通知权限开关
                            NotificationPermissionUtil.openNotificationSettings(this)
                        }
                    }
                    hintPermissionDialog.show()
                    return
                } else {//开启了权限，直接下载
                    Toast2.show("正在下载中，请下拉屏幕在通知栏中查看")
                    upLoadApk()
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    //设置游戏在线时间，渲染游戏内容
    override fun setGameUseInfo(tcgUseInfo: GameUseInfoRes?) {
        if (tcgUseInfo == null) return
        // use_time is treated as an epoch in seconds, e.g. now minus 120 gives mOnLineTime = 120;
        // a value of 0 or less leaves it unchanged.
        if (tcgUseInfo.use_time > 0) {
            mOnLineTime = System.currentTimeMillis() / 1000 - tcgUseInfo.use_time
        }

        // Backdating the chronometer base by mOnLineTime seconds makes it start at the time
        // already played, e.g. 02:00 for 120.
        tcg_drawerlayout_tv_online_duration.base = SystemClock.elapsedRealtime() - mOnLineTime * 1000
        tcg_drawerlayout_tv_online_duration.start()

        // The download block shows only when name, icon and URL are all present; otherwise
        // mGameAPkUrl keeps its previous value.
        if (tcgUseInfo.download_game_name.isNullOrEmpty()
            || tcgUseInfo.download_game_icon.isNullOrEmpty()
            || tcgUseInfo.download_game_url.isNullOrEmpty()
        ) {
            tcg_drawerlayout_rl_game_info.visibility = View.INVISIBLE
        }else{
            mGameAPkUrl = tcgUseInfo.download_game_url
            tcg_drawerlayout_rl_game_info.visibility = View.VISIBLE
            ImageLoader.loadImage(this, tcg_drawerlayout_iv_game, tcgUseInfo.download_game_icon)
            tcg_drawerlayout_tv_gamename.text = tcgUseInfo.download_game_name
        }

        //TCG 模式下显示用户名
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_TENCENT_CLOUD) {
            tcg_drawerlayout_tv_uid.setText(mDLUserInfo.userName)
        }
        ImageLoader.loadImage(this, tcg_drawerlayout_iv_photo, tcgUseInfo.header_img)
    }

    //查询时长返回数据
    override fun queryUseSeverSuccess(tcgUseServerResponse: TcgUseServerResponse) {

    }

    //获取网络延迟
    private fun getHmNetDelayInfo() {
        // Interrupting and replacing the old thread keeps a single poller, since onResume calls
        // this on every resume.
        mNetDelayThread?.interrupt()
        mNetDelayThread = null
        mNetDelayThread = Thread {
            // The loop runs until interrupted, which onDestroy does, and checks the time on every
            // pass instead of sleeping.
            while (!Thread.currentThread().isInterrupted) {
                //如果是TCG 游戏
                if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_TENCENT_CLOUD) {
                    val currentTimeMilliSeconds = System.currentTimeMillis() - mSubmitHeartTimeMillis
                    // toSeconds truncates, so the heartbeat fires once at least 10,000 ms have
                    // passed since the last one.
                    if (TimeUnit.MILLISECONDS.toSeconds(currentTimeMilliSeconds) >= 10) {//每间隔10s 调一下上报心跳的接口
                        mSubmitHeartTimeMillis = System.currentTimeMillis()
                        mPresenter.submitHeartRequest()
                    }
                }

                val currentTimeMilliSeconds = System.currentTimeMillis() - mNetDelayTimeMillis
                if (TimeUnit.MILLISECONDS.toSeconds(currentTimeMilliSeconds) >= 1) {//每间隔1s 获取一下网络延迟
                    mNetDelayTimeMillis = System.currentTimeMillis()
                    // Latency is sampled only after play starts; videoLatency is used if present,
                    // otherwise the clock-diff netDelay, otherwise 0.
                    if (isGamePlay && mHmGameView != null)
                        setNetDelay(mHmGameView?.videoLatency ?: mHmGameView?.getClockDiffVideoLatencyInfo()?.netDelay
                        ?: 0)
                }

            }
        }
        mNetDelayThread?.start()

    }

    //显示网络时延
    fun setNetDelay(delayMs: Int) {
        // Called from the polling thread; the view post moves the text update onto the UI thread.
        if (isFinishing || tcg_drawerlayout_tv_rtt == null) return
        tcg_drawerlayout_tv_rtt.post {
            tcg_drawerlayout_tv_rtt.text = "延迟：$delayMs ms"
        }

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        //全屏状态隐藏状态栏
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            decorView.systemUiVisibility = uiOptions
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back never closes the screen directly: it returns false after showing a confirm dialog,
        // whose button 2 exits and whose other button just closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val dialog = HintDialog(context)
            dialog.setContent("是否退出云游戏?")
            dialog.setButtonText("取消", "确定")
            dialog.setListener(object : HintDialog.HintListener {
                override fun onHintBtnClicked(which: Int) {
                    if (which == 2) {
                        exitRelease()
                    }
                }
            })
            dialog.setCancelable(false)
            dialog.show()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    //游戏可用时间结束回调
    override fun paymentConvertCallBack(convertRes: PayMentConvertRes?) {
        // Only a non-null result matters, and its contents are not read; the session is switched
        // to unlimited play from then on.
        convertRes?.let {
            val bundle = Bundle()
            val serverSign = CryptoUtils.generateCToken(
                mPkgName,
                mDLUserInfo.userName,
                mDLUserInfo.token, mBid, AppConstants.sdkChannelCode, mAccessKey
            )

            // These mirror the unlimited branch of startHmPlay: 15 days of playTime, is_use_time
            // "0" and next_deduct_time "0".
            bundle.putLong("playTime", mNoCDPlayTime)
            val jsonObject = JSONObject()
            jsonObject.put("is_free", mIsFree)
            jsonObject.put("is_use_time", "0")
            jsonObject.put("username", mDLUserInfo.userName)
            jsonObject.put("product_code", mProductCode)
            jsonObject.put("next_deduct_time", "0")
            jsonObject.put("access_key_id", mBid)
            bundle.putString("protoData", jsonObject.toString())
            bundle.putString("cToken", serverSign)
            bundle.putString("userid", mDLUserInfo.userName)
            bundle.putString("message", "更新时长")
            mHmGameView?.updateGameUID(
                bundle,
                object : OnUpdataGameUIDListener {
                    override fun success(result: Boolean) {
                        // On success the user info is set again and the countdown thread stops, so
                        // the deadline can no longer trigger a payment request.
                        if (result) {
                            val userInfo = UserInfo()
                            userInfo.userId = mDLUserInfo.userName
                            userInfo.userToken = mDLUserInfo.token
                            mHmGameView?.setUserInfo(userInfo)
                            mPlayTimeConutDownThread?.interrupt()
                            mPlayTimeConutDownThread = null
                        }
                    }

                    override fun fail(error: String?) {
                        Toast2.show(error)
                    }
                })

        }

    }

    override fun onResume() {
        // Each lifecycle hook is forwarded to the video view only for the HM game type and only
        // after the view exists.
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            mHmGameView?.onResume()
        }

        super.onResume()
        // Each resume starts a new latency and heartbeat poller, replacing any earlier one.
        getHmNetDelayInfo()//获取网络延迟
    }

    override fun onPause() {
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            mHmGameView?.onPause()
        }

        super.onPause()
    }


    override fun onDestroy() {
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            // Teardown and queue exit are skipped when set-out left the session running.
            if (isLogOutGame) {
                mHmGameView?.onDestroy()
                //退出排队
                QueueManager.getInstance().finishQueueFlow()
            }
        }
        // Both background threads are interrupted so their loops end once the activity is gone.
        tcg_drawerlayout_tv_online_duration.stop()
        mNetDelayThread?.interrupt()
        mNetDelayThread = null

        mPlayTimeConutDownThread?.interrupt()
        mPlayTimeConutDownThread = null

        super.onDestroy()
    }

    override fun onStart() {
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            mHmGameView?.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            mHmGameView?.onStop()
        }
        super.onStop()
    }

    override fun onRestart() {
        if (TcgSdkUtils.cloudGameType == TcgSdkUtils.GAME_TYPE_HM_CLOUD && mHmGameView != null) {
            // The value passed to the video view on restart is 1000.
            mHmGameView?.onRestart(1000)
        }
        super.onRestart()

    }

    companion object {

        const val TAG = "TcgActivity"
        const val TYPE_TCG_HINT = "1"
        const val TYPE_TCG_EXIT = "2"
        const val APP_ID = 0L
        /**
         * These values arrive as msg.what in mHandler through setUpLoadProgress.
         */
        const val APK_UPLOAD_LOADING_MSG_WHAT = 0//消息更新进度条标识
        const val APK_UPLOAD_SUCCESS_MSG_WHAT = 1//消息更新进度条标识
    }

    //服务问题提示
    fun showLogOutTip(msg: String) {
        val dialog = HintDialog(this)
        dialog.setContent(msg)
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.release_computer))
        dialog.setListener(HintDialog.HintListener { which ->
            when (which) {
                // Button 2 sends a type "2" exit request; exitServerSuccess treats any type other
                // than "1" as a finished logout and exits.
                2 -> {
                    val map = HashMap<String, String>(1)
                    map["type"] = TYPE_TCG_EXIT
                    mPresenter.exitServerRequest(map)
                }
            }
        })
        dialog.show()

    }


    /**
     * 可玩时长倒计时
     */
    fun startPlayTimeCountDown() {
        // Replaces any earlier countdown thread, since status 30 can start it more than once.
        mPlayTimeConutDownThread?.interrupt()
        mPlayTimeConutDownThread = null
        mPlayTimeConutDownThread = Thread {
            while (!Thread.currentThread().isInterrupted) {
                // The request fires once: at 10 s or less remaining (truncated, so 10,999 ms
                // counts as 10), with a deadline set and no earlier request.
                if (!isCountDown && TimeUnit.MILLISECONDS.toSeconds(
                        gamePlayStopTime - System.currentTimeMillis()
                    ) <= 10 && gamePlayStopTime > 0
                ) {
                    mPresenter.paymentConverRequest(mProductCode)
                    isCountDown = true
                }
            }

        }
        mPlayTimeConutDownThread?.start()

    }

}
