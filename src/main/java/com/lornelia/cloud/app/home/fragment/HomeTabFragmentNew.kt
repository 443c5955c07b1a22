/*
 * Drives the home tab: a module list whose header holds a banner carousel and a recent-games row,
 * a search bar that fades as the list scrolls, a draggable floating banner, and exposure reporting
 * to StatManager. The presenter answers through the HomeContract.HomeView callbacks (showModules,
 * showCarousel, showProductCodes, showGameLive and the rest), which fill the adapters and header
 * views. Bus subscriptions chain further requests, such as user info leading to youth-mode,
 * real-name or daily-check dialogs. Scroll state lives in heightToTop and scale. Exposure state
 * lives in the three per-pass lists, newExposeData and oldMap. initHeadView uses mHomeAdapter, so
 * initRecyclerView must run before initViewAndData.
 */
package com.lornelia.cloud.app.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.obtaren.ObtarenAgent
import com.dalong.matisse.util.DateUtils
import com.lornelia.base.communication.websocket.WebSocketClientWrapper
import com.lornelia.base.components.AppInfo
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.app.home.HomeViewPagerAdapter
import com.lornelia.cloud.app.home.module.HomeModuleAdapter2
import com.lornelia.cloud.app.home.module.RecentGamesAdapter
import com.lornelia.cloud.app.home.contract.HomeContract
import com.lornelia.cloud.app.home.event.HomeOrderEvent
import com.lornelia.cloud.app.home.event.HomeRefreshEvent
import com.lornelia.cloud.app.home.event.HomeReloadEvent
import com.lornelia.cloud.app.home.mine.HomePresenter
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew
import com.lornelia.cloud.app.messagenew.MessageCenterActivity
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity
import com.lornelia.cloud.app.search.activity.SearchGameActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.DailyCheckBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.model.DialogDismissEvent
import com.lornelia.cloud.event.GameLiveEvent
import com.lornelia.cloud.event.RealNameDismissEvent
import com.lornelia.cloud.event.ScrollTopEvent
import com.lornelia.cloud.model.UnreadCountEvent
import com.lornelia.cloud.model.UnusedModelB
import com.lornelia.cloud.model.UpdateDismissEvent
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.ext.isNotNullOrEmpty
import com.lornelia.cloud.util.AppConstants
import com.lornelia.cloud.util.ChannelUtil
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.HomeDataCache
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.NumberUtils
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.util.UserUtils
import com.lornelia.cloud.util.ViewUtils2
import com.lornelia.cloud.util.WsConnectionManager
import com.lornelia.cloud.util.AnimationUtils2
import com.lornelia.cloud.util.ClickRouter
import com.lornelia.cloud.util.adbanner.AdBannerDialog
import com.lornelia.cloud.util.addialog.bean.AdInfo
import com.lornelia.cloud.util.drawable.toRoundDrawable
import com.lornelia.cloud.util.FileLogger
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog
import com.lornelia.cloud.wiget.dialog.RealNameAuthDialog
import com.lornelia.cloud.wiget.dialog.YouthModeDialog
import com.lornelia.cloud.wiget.suspend.SuspendViewHelper
import com.lornelia.cloud.wiget.view.banner.BGABanner
import com.lornelia.dlbaselib.immersionbar.ImmersionBar
import com.lanvivia.voicemodel.exposure.ExposureCallback
import com.lanvivia.voicemodel.exposure.ExposureHelper
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil
import com.lanvivia.voicemodel.exposure.ExposureListener
import com.lanvivia.voicemodel.exposure.StatManager
import com.lanvivia.voicemodel.model.GameLiveBean
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.SvgaKit
import com.lanvivia.voicemodel.utils.TimeUtils
import com.lanvivia.voicemodel.utils.ToastUtil
import com.meituan.android.walle.WalleChannelReader
import com.opensource.svgaplayer.SVGAImageView
import com.thyy.az.R

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.fragment_home_tab.tv_msg_num

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also serves as the carousel's item adapter: setAdapter(this) makes the banner call
 * fillBannerItem for each page.
 */
class HomeTabFragmentNew : RootFragment<HomePresenter>(), HomeContract.HomeView, BGABanner.Adapter<View, BannerBean> {

    /**
     * Created in initRecentGames; showProductCodes dereferences it with !!, so that method must
     * not run earlier.
     */
    private var recentGamesAdapter: RecentGamesAdapter? = null

    /**
     * Inflated in initHeadView; it is lateinit, so any use before initViewAndData throws.
     */
    lateinit var headView: View
    /**
     * Full width of the gift text, captured once after the first layout; stays 0 until then, and
     * applyHeaderAlpha scales from it.
     */
    private var giftWidth = 0
    /**
     * The gift text's own layout params object, mutated in place by applyHeaderAlpha and then
     * reassigned so the view relayouts.
     */
    private var giftLayoutParams: ViewGroup.MarginLayoutParams? = null
    private var realNameDialog: RealNameAuthDialog? = null
    /**
     * Same list handed to the carousel, including any channel banner; the page listener reads it
     * for the blurred background and the exposure pass reads it for banner exposure.
     */
    private var bannerList: MutableList<BannerBean>? = null
    /**
     * Running sum of vertical scroll deltas since the list top; ScrollTopEvent sets it back to 0.
     */
    private var heightToTop = 0
    /**
     * heightToTop / minOffsetY, clamped to 0..1; for example 80 px scrolled over a 160 px offset
     * gives 0.5.
     */
    private var scale = 0f
    /**
     * Set by showBanner; the floating view's click handler dereferences it with !!, so it must be
     * set before that view can be tapped.
     */
    private var suspendBanner //首页独立banner
            : BannerBean? = null

    private lateinit var mHomeAdapter: HomeModuleAdapter2
    /**
     * Last order request from the bus; showOrder reads it on success.
     */
    private var orderInfo: HomeOrderEvent? = null
    /**
     * Yields this fragment only while it is added, otherwise null, so status bar calls made from
     * scroll or visibility callbacks target a live fragment.
     */
    private val mFragment get() = takeIf { isAdded }
    override fun getLayoutById(): Int {
        return R.layout.fragment_home_tab
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Inflated without a parent and installed as the adapter header, which makes the header
     * adapter position 0; the exposure callback relies on that and maps other positions to
     * data[position - 1].
     */
    private fun initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.head_home_tab, null)
        mHomeAdapter.setHeaderView(headView)
        ImmersionBar.setStatusBarView(requireActivity(), mViewStatusBar)
    }

    private fun initRecentGames() {

        // Horizontal row with nested scrolling off, so the outer list owns vertical scrolling; a
        // null item animator keeps setNewData from animating row changes.
        headView.findViewById<RecyclerView>(R.id.rv_recent_games)!!.run {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            itemAnimator = null
        }

        recentGamesAdapter = RecentGamesAdapter()

        headView.findViewById<RecyclerView>(R.id.rv_recent_games)!!.adapter = recentGamesAdapter
    }

    /**
     * The adapter starts with no data and is attached through bindToRecyclerView; the footer shows
     * the no-more-data text below all modules.
     */
    override fun initRecyclerView() {
        mHomeAdapter = HomeModuleAdapter2(null)
        recyclerView.run {
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
            itemAnimator = null
        }
        mHomeAdapter.run {
            bindToRecyclerView(recyclerView)
            setFooterView(createFooterView())
        }

        smartRefreshLayout.g(false)
        smartRefreshLayout.q(true)
        smartRefreshLayout.e(true)
    }

    /**
     * Takes the channel from the packaging reader and falls back to ChannelUtil when that returns
     * null. For one channel value only, it appends one fixed banner to the caller's list, so the
     * change is visible to whoever holds that list.
     */
    private fun addChannelBanner(list: MutableList<BannerBean>) {
        val channel = WalleChannelReader.getChannel(DalongApplication.getInstance()) ?: ChannelUtil.getChannel(
            DalongApplication.getInstance()
        )
        if ("dalong_android_liantongquanyi" == channel) {
            list.add(
                BannerBean(

                    "上海联通用户专享",
                    2,
                    "https://at.umtrack.com/j0H9Hb",
                    "http://apk.cdn.example/apk/picture/liantong.png",
                    "#ff0000",
                    0, "", "", "",
                    1
                )
            )
        }
    }

    /**
     * 列表尾部布局
     */
    private fun createFooterView(): View {
        // Plain centered text, with 8 dp above and 20 dp below, used as the list footer.
        val textView = TextView(mContext)
        textView.run {
            textSize = 12f
            setTextColor(resources.getColor(R.color.cl_c4c4c4))
            text = ResourceUtils.getStringById(R.string.no_more_data)
            gravity = Gravity.CENTER
            setPadding(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(20f))
        }
        return textView
    }

    /**
     * INVISIBLE keeps the floating view's layout space. The close date is stored as a yyyy/MM/dd
     * string under its key.
     */
    @OnClick(R.id.iv_close_suspend)
    fun closeSuspend() {
        StatisticsUtils.trackSuspendClose(false, "4")
        mLLSuspendView.visibility = View.INVISIBLE
        SharedPrefs.putValue(
            "key_home_suspend_close_time",
            DateUtils("yyyy/MM/dd", System.currentTimeMillis()).toString()
        )
    }

    /**
     * Opens the recharge page in a web view and sends the click to the analytics agent with
     * position "1".
     */
    @OnClick(R.id.fl_recharge_with_gifts)
    fun enterCharge() {
        WebViewActivity.openWebViewByType(mContext, ResourceUtils.getStringById(R.string.charge), AppConstants.RECHARGE_URL)
        ObtarenAgent.track(
            AppInfo.getContext(),
            "tab_CE_button",
            hashMapOf<String, Any>().apply { this["CE_event_position"] = "1" })
    }

    @OnClick(R.id.iv_message)
    fun enterMessageAct() {
        // Opens the message center, then tracks the tap with trigger number "71".
        startActivity(Intent(mContext, MessageCenterActivity::class.java))

        ObtarenAgent.track(
            DalongApplication.getInstance().applicationContext, "tab_message_position", hashMapOf<String, Any>().apply {
                this["trigger_number"] = "71"
            })
    }

    @OnClick(R.id.fl_search_bar)
    fun enterSearchAct() {
        // Passes the hot word currently shown in the search bar as the search screen's starting
        // text, with source "71".
        SearchGameActivity.start(mContext, mTvHotWord.text.toString(), "71")
    }

    /**
     * Opens the web socket only if the wrapper reports it is not connected, then starts the
     * presenter's first request and logs the time.
     */
    override fun loadData() {
        if (!WebSocketClientWrapper.getInstance().isConnected) {
            WsConnectionManager.getInstance().connect()
        }
        presenter.initRequest()
        FileLogger.write(TimeUtils.getNowTimeS() + " HomeTabFragmentNew startRequest connect")
    }

    /**
     * Wires every list, banner and bus listener. recentExposureHelper and exposureHelper are built
     * in initViewAndData and called with ?., so if this runs before them those bindings are
     * silently skipped.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initEvent() {
        //最近游戏
        recentExposureHelper
            ?.bind(headView.findViewById<RecyclerView>(R.id.rv_recent_games), object : ExposureListener {
                // Clicks add the game's JSON to homeRecentGameList for the next exposure pass.
                // Other visibility events record it straight away with type 4.
                override fun onItemViewVisible(position: Int, view: String, isClick: Boolean, isLast: Boolean) {
                    if (isClick) {
                        homeRecentGameList.add(
                            GsonHelper.getGson().toJson(
                                recentGamesAdapter?.data?.get(position)
                            )
                        )
                    } else {
                        StatManager.getInstance().record(
                            4, GsonHelper.getGson().toJson(recentGamesAdapter?.data?.get(position)), "首页菜单最近游戏",
                            "首页菜单最近游戏"
                        )

                    }
                }
            })
        //Banner
        headView.findViewById<BGABanner>(R.id.banner_head)!!.let {
            // Any carousel tap casts its model to BannerBean and routes it with source "3".
            it.setDelegate(object : BGABanner.Delegate<View, Any> {
                override fun onBannerItemClick(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                    ClickRouter.handleBannerClick(requireActivity(), model as BannerBean, "3", "home_banner")
                }
            })
        }

        // Paints a blurred copy of the current page's image behind the carousel as the user
        // swipes.
        headView.findViewById<BGABanner>(R.id.banner_head)!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at -1, so the first scroll event always loads a blur.
            private var lastPosition = -1

            // The page past the halfway offset counts as current, and an index equal to the list
            // size wraps to 0. For example, with 3 banners, position 2 and offset 0.7 give current
            // 3, which wraps to 0. The blur is reloaded only when that index changes, not on every
            // frame.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                bannerList?.run {
                    var current = position
                    if (positionOffset > 0.5) {
                        ++current
                    }
                    if (current == bannerList?.size) {
                        current = 0
                    }
                    if (lastPosition != current && current < bannerList?.size ?: 0) {
                        lastPosition = current
                        ImageLoader.loadBlur(mContext, bannerList!![lastPosition].banner_image, 20f) { bitmap ->
                            headView.findViewById<FrameLayout>(R.id.fl_banner)!!
                                .background = BitmapDrawable(resources, bitmap)
                        }
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        headView.findViewById<BGABanner>(R.id.banner_head)!!.setAdapter(this)

        //独立活动banner
        val suspendViewHelper = SuspendViewHelper(mLLSuspendView, 5)
        suspendViewHelper.setClickListener(object : SuspendViewHelper.SuspendClickListener {
            override fun onClick() {
                if ("visitor" == UserUtils.getUserType()) {
                    QuickLoginActivity.start(mContext, 1)
                    requireActivity().finish()
                } else {
                    ClickRouter.handleBannerClick(mContext, suspendBanner!!, "4", "home_floating_ad_solt")
                }

            }

        }).setIsAnimation(false)
        mLLSuspendView.setOnTouchListener(suspendViewHelper)

        // Scroll distance over which the header goes from fully expanded to fully collapsed.
        var minOffsetY = ResourceUtils.getPixelOffset(R.dimen.px160)

        // Runs once per visible adapter position during an exposure pass. isFinished marks the
        // pass's last call, where the collected lists are merged and reported.
        exposureHelper?.bind(recyclerView, object : ExposureCallback {
            @SuppressLint("ResourceType")
            override fun onExposure(isCanScroll: Boolean, position: Int, isFinished: Boolean) {

                //代表是Banner头部，走首页菜单曝光逻辑
                if (position == 0) {
                    // The banner counts as seen when visible below the search bar height. Then
                    // every banner's JSON joins this pass.
                    val bannerVisible = ExposureHelper.isViewVisible(
                        headView.findViewById<BGABanner>(R.id.banner_head), mLlSearchBar.height
                    )
                    if (bannerVisible) {
                        bannerList?.forEach { bannerBean -> homeBannerDataList.add(GsonHelper.getGson().toJson(bannerBean)) }
                    } else {
                        ExposureHelper.isViewVisible(headView.findViewById<RecyclerView>(R.id.rv_recent_games), mLlSearchBar.height)
                    }
                    // Asks the recent-games helper to re-check its own items on every header pass.
                    recentExposureHelper?.checkVisible(true, true)
                } else {
                    mHomeAdapter.data.run {
                        // Module rows of web_service_type 1 are collected only when the adapter
                        // reports them visible under the search bar. Otherwise the return leaves
                        // onExposure entirely, so the isFinished step below does not run for that
                        // call.
                        if (this@run[position - 1].web_service_type == 1) {
                            if (!mHomeAdapter.isItemVisible(mLlSearchBar.height)) {
                                return
                            } else {
                                voiceDataList.add(
                                    GsonHelper.getGson().toJson(
                                        mHomeAdapter.data.get(
                                            position - 1
                                        )
                                    )
                                )
                            }
                        } else {
                            // Every other module row is passed to the adapter by position along
                            // with its service name.
                            mHomeAdapter.refreshRow(position, (mHomeAdapter.data[position - 1] as HomeModuleBean).service_name)
                        }
                    }

                    // At the end of an exposure pass the three fixed lists and each module list
                    // from drainVisibleServices are merged into one map keyed by display name.
                    if (isFinished) {
                        // A fresh map per pass, so the one compared against oldMap is never the
                        // previous pass's map.
                        newExposeData = LinkedHashMap()
                        // A lone "1" marks an empty list; reportExposeData skips lists starting
                        // with "1" and reads get(0), which these placeholders keep from failing.
                        if (homeBannerDataList.size == 0) {
                            homeBannerDataList.add("1")
                        }
                        if (homeRecentGameList.size == 0) {
                            homeRecentGameList.add("1")
                        }
                        if (voiceDataList.size == 0) {
                            voiceDataList.add("1")
                        }
                        // LinkedHashMap keeps insertion order, so the three fixed keys come first,
                        // then the module lists.
                        newExposeData.run {
                            this["首页菜单banner"] = homeBannerDataList
                            this["首页最近游戏"] = homeRecentGameList
                            this["开黑语音房"] = voiceDataList
                        }
                        // Module lists are copied so later changes in the adapter's lists do not
                        // alter the map being compared.
                        mHomeAdapter.drainVisibleServices().forEach {
                            newExposeData[it.key] = arrayListOf<String>().apply { addAll(it.value) }
                        }
                        applyExposeData(newExposeData)
                        // Cleared only after applyExposeData, because the map holds these same
                        // list objects, not copies; applyExposeData copies them into oldMap before
                        // they are emptied.
                        homeRecentGameList.clear()
                        homeBannerDataList.clear()
                        voiceDataList.clear()
                    }
                }
                if (position == mHomeAdapter.data.size + 1) {
                }

            }

        })

        // Posted so the scroll listener is added after the list's pending layout has run.
        recyclerView.post {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Dragging pushes the floating view aside. Any other scroll state calls
                    // loadProductCodes with 1000 ms.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // showLoading(false) slides the floating view out by its own width,
                        // despite its name.
                        showLoading(false)
                    } else {
                        presenter.loadProductCodes(1000L)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // heightToTop sums dy, so two scrolls of 40 px with minOffsetY 160 give scale
                    // 0.5.
                    heightToTop += dy
                    scale = heightToTop.toFloat() / minOffsetY

                    // Above 1 the value clamps and the icons and status bar switch to the
                    // collapsed look. Exactly 0 restores the expanded look. Values in between only
                    // change the fades, and a negative total clamps to 0 without switching icons.
                    when {
                        scale > 1 -> {
                            scale = 1f
                            mIvMessage.setImageResource(R.mipmap.ic_gametab_message)
                            mIvSearch.setImageResource(R.mipmap.ic_gametab_search)
                            ImmersionBar.with(mFragment)
                                .statusBarDarkFont(false)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.transparent)
                                .init()
                            // Remembered so setUserVisibleHint can restore the same status bar
                            // look when the tab returns.
                            isLightStatusBar = true
                        }
                        scale == 0f -> {
                            mIvMessage.setImageResource(R.mipmap.ic_hometab_message)
                            mIvSearch.setImageResource(R.mipmap.ic_hometab_search_nor)
                            ImmersionBar.with(mFragment)
                                .statusBarDarkFont(false)
                                .fitsSystemWindows(false)
                                .statusBarColor(R.color.transparent)
                                .init()
                            isLightStatusBar = false
                        }
                        scale < 0 -> scale = 0f
                    }

                    applyHeaderAlpha(scale)
                }
            })
        }

        // UnusedModelB events restart the presenter's first request.
        presenter.addRxBusSubscribe(UnusedModelB::class.java) { presenter.initRequest() }

        // Chooses at most one dialog per user-info event. Real-named users (is_real_name 1) first
        // have any real-name dialog dismissed. For them, and for identity_auth_btn 2, the youth
        // dialog shows when limit_youth_btn is 1 and it has not been shown today. Otherwise they
        // go to the daily check. Any other user gets the youth dialog if not shown today, with no
        // limit check. Failing that, the real-name dialog opens with false for identity_auth_btn 1
        // or true for 0, if not shown today. Else the daily check loads. Branches that show a
        // dialog skip loadDailyCheck here; DialogDismissEvent below calls it.
        presenter.addRxBusSubscribe(MineInfoBean::class.java) {
            when {
                it.is_real_name == 1 -> {
                    if (realNameDialog != null && realNameDialog!!.isShowing) {
                        realNameDialog!!.dismiss()
                    }
                    when {
                        it.limit_youth_btn == 1 && !DateUtils.isToday(SharedPrefs.getValue("key_youth_model_dialog_showed_time", "")) -> {
                            YouthModeDialog(mContext).show()
                        }
                        else -> {
                            presenter.loadDailyCheck()
                        }
                    }
                }
                it.identity_auth_btn == 2 -> {
                    when {
                        it.limit_youth_btn == 1 && !DateUtils.isToday(SharedPrefs.getValue("key_youth_model_dialog_showed_time", "")) -> {
                            YouthModeDialog(mContext).show()
                        }
                        else -> {
                            presenter.loadDailyCheck()
                        }
                    }
                }
                else -> {
                    when {
                        !DateUtils.isToday(SharedPrefs.getValue("key_youth_model_dialog_showed_time", "")) -> {
                            YouthModeDialog(mContext).show()
                        }
                        it.identity_auth_btn == 1 && !DateUtils.isToday(
                            SharedPrefs.getValue(
                                "key_real_name_auth_dialog_showed_time", ""
                            )
                        ) -> {
                            realNameDialog = RealNameAuthDialog(mContext, false)
                            realNameDialog!!.show()
                        }
                        it.identity_auth_btn == 0 && !DateUtils.isToday(
                            SharedPrefs.getValue(
                                "key_real_name_auth_dialog_showed_time", ""
                            )
                        ) -> {
                            realNameDialog = RealNameAuthDialog(mContext, true)
                            realNameDialog!!.show()
                        }
                        else -> {
                            presenter.loadDailyCheck()
                        }
                    }
                }
            }
        }

        presenter.addRxBusSubscribe(DialogDismissEvent::class.java) {
            presenter.loadDailyCheck()
        }

        // The event is removed from the sticky store once handled, so it is not delivered again to
        // a later subscription, and only then is the live state requested.
        presenter.addRxBusSubscribe(UpdateDismissEvent::class.java, {
            com.lanvivia.voicemodel.utils.RxBus.getDefault().removeStickyEvent(UpdateDismissEvent::class.java)
            presenter.loadGameLive()
        }, true)

        // Each GameLiveEvent leads to an order request.
        presenter.addRxBusSubscribe(GameLiveEvent::class.java) {
            presenter.loadOrders()
        }

        // Closes the real-name dialog only if one exists and is showing.
        presenter.addRxBusSubscribe(RealNameDismissEvent::class.java) {
            if (realNameDialog != null && realNameDialog!!.isShowing) {
                realNameDialog!!.dismiss()
            }
        }
        // scrollToPosition reports a scroll of 0, not the distance travelled, so the running
        // height and the header fade are reset by hand.
        presenter.addRxBusSubscribe(ScrollTopEvent::class.java) {
            recyclerView.scrollToPosition(0)
            heightToTop = 0
            scale = 0f
            applyHeaderAlpha(0f)
        }
        presenter.addRxBusSubscribe(UnreadCountEvent::class.java) {
            // Unread counts from the bus feed the badge on the icon and the tab.
            updateMsgBadge(it.count)
        }
    }

    /**
     * Starting status bar look for the expanded header: light text, transparent color, no
     * system-window padding.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.transparent)
            .init()
    }

    /**
     * Tracks exposure of the main module list; reset starts a new pass.
     */
    private var exposureHelper: ExposureHelper? = null
    /**
     * Tracks exposure of the recent-games row; its top offset is the search bar height.
     */
    private var recentExposureHelper: EntertainCacheUtil? = null
    /**
     * Copy of the last reported map, compared by applyExposeData to skip unchanged passes.
     */
    private lateinit var oldMap: MutableMap<String, MutableList<String>>
    /**
     * Built anew at the end of each pass in the exposure callback.
     */
    private lateinit var newExposeData: MutableMap<String, MutableList<String>>
    /**
     * JSON strings of clicked recent games for the current pass.
     */
    private lateinit var homeRecentGameList: MutableList<String>
    /**
     * JSON strings of banners seen in the current pass.
     */
    private lateinit var homeBannerDataList: MutableList<String>
    /**
     * JSON strings of visible voice-room modules for the current pass.
     */
    private lateinit var voiceDataList: MutableList<String>

    /**
     * 首次进入页面立即曝光显示结果
     */
    private var isFirstExpose = false

    /**
     * True while the header is collapsed.
     */
    private var isLightStatusBar = false

    /**
     * Order matters: the header needs mHomeAdapter, and the recent row needs the header. Cached
     * modules and banners are painted before any network reply. The lateinit lists, oldMap and
     * both exposure helpers are created before bus registration and the first request can start
     * callbacks that use them.
     */
    override fun initViewAndData() {
        initHeadView()
        initRecentGames()
        // Cached modules are handed to presenter.onBannersLoaded.
        HomeDataCache.getModules()?.let { presenter.onBannersLoaded(it) }
        HomeDataCache.getBanners()?.let { showCarousel(it) }
        giftLayoutParams = mTvGift.layoutParams as ViewGroup.MarginLayoutParams
        // Removes itself on its first call, so giftWidth holds the full width measured before any
        // collapse shrinks the view.
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mTvGift.viewTreeObserver.removeGlobalOnLayoutListener(this)
                giftWidth = mTvGift.width
            }
        }.also { mTvGift.viewTreeObserver.addOnGlobalLayoutListener(it) }
        homeRecentGameList = ArrayList()
        homeBannerDataList = ArrayList()
        voiceDataList = ArrayList()
        oldMap = LinkedHashMap()
        // mLlSearchBar.height may still be 0 here if layout has not run; showModules later passes
        // the real height to recentExposureHelper.
        EntertainCacheUtil("首页菜单最近游戏", mLlSearchBar.height).also { recentExposureHelper = it }
        exposureHelper = ExposureHelper(mLlSearchBar.height, true)
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        initRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Sends pending exposure records whenever the tab pauses.
        StatManager.getInstance().flush()
    }

    override fun onResume() {
        super.onResume()
        // After starting the presenter's countdown, the reset is posted so the next exposure pass
        // runs after layout, and isFirstExpose makes it report even if nothing changed.
        presenter.startCountdown()
        recyclerView?.post {
            isFirstExpose = true
            exposureHelper?.reset()
        }
    }

    /**
     * When the tab becomes visible with banners held back, they are shown now.
     */
    override fun setUserVisibleCompat(isVisibleToUser: Boolean) {
        if (isVisibleToUser && !ListUtils.isEmpty(pendingBanners)) {
            showBanners(pendingBanners!!)
        }
    }

    /**
     * Other tabs may change the status bar, so returning to this tab reapplies the look that
     * matches isLightStatusBar, only while added.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) mFragment?.run {
            if (isLightStatusBar) {
                ImmersionBar.with(mFragment).statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(R.color.transparent).init()
            } else {
                ImmersionBar.with(mFragment).statusBarDarkFont(false)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.transparent).init()
            }
        }
    }

    /**
     * Banners waiting for the tab to become visible; cleared once a dialog is queued.
     */
    private var pendingBanners: List<BannerBean>? = null
    /**
     * Stores the banners first, so a hidden tab keeps them for setUserVisibleCompat. When visible,
     * it builds one ad dialog whose items carry their list index as activityImgId, used on click
     * to find the original banner. The dialog is queued on the host activity, not shown directly.
     */
    override fun showBanners(banners: List<BannerBean>) {
        pendingBanners = banners
        if (!userVisibleHint) {
            return
        }
        val adDialog = AdBannerDialog(requireActivity(),
            banners.mapIndexed { index, item ->
                AdInfo(item.banner_name, item.jump_link, item.banner_image).apply {
                    activityImgId = index
                }
            })
        adDialog.setOnAdClickListener(object : AdBannerDialog.AdClickListener {
            override fun onAdClick(view: View?, advInfo: AdInfo?) {
                // Visitors are redirected to login and the click is not handled further.
                if ((requireActivity() as HomePageActivityNew).redirectVisitorToLogin()) {
                    return
                }
                // A null ad info falls back to the first banner.
                ClickRouter.handleBannerClick(mContext, banners[advInfo?.activityImgId ?: 0])
                adDialog.dismiss()
                StatManager.getInstance().flush()
                // Type 77 makes onRefreshEvent start a fresh exposure pass; exeNextAction lets the
                // activity run its next queued action.
                EventBus.getDefault().post(HomeRefreshEvent(77))
                (requireActivity() as HomePageActivityNew).exeNextAction()
                ObtarenAgent.track(
                    AppInfo.getContext(),
                    "ad_utm_app",
                    hashMapOf<String, Any>().apply {
                        this["ad_position"] = "1"
                        // The title is sent only when non-empty.
                        if (advInfo != null && advInfo.title.isNotEmpty()) this["ad_title"] = advInfo.title
                        this["ad_type"] = "2"
                    })
            }
        })
        adDialog.setOnAdDismissListener(object : AdBannerDialog.AdDismissListener {
            override fun onAdDismiss(isNoPrompt: Boolean) {
                StatisticsUtils.trackAdClose(isNoPrompt, "3", false)
                StatManager.getInstance().flush()
                EventBus.getDefault().post(HomeRefreshEvent(77))
                (requireActivity() as HomePageActivityNew).exeNextAction()
                if (isNoPrompt) {
                    // Choosing no reminder stores today's date under its key.
                    SharedPrefs.putValue("key_home_box_banner_no_reminder_time", DateUtils.today())
                }
            }
        })
        (requireActivity() as HomePageActivityNew).addActionQueue { adDialog.show() }
        pendingBanners = null
    }

    override fun hideLoading() {
        // Only refreshes the module list.
        mHomeAdapter.notifyDataSetChanged()
    }

    /**
     * Counts above 99 show "99+", so 120 reads "99+". Zero or less hides the badge, and the tab
     * dot follows num > 0.
     */
    private fun updateMsgBadge(num: Int) {
        if (num > 99) {
            tv_msg_num.text = "99+"
        } else {
            tv_msg_num.text = num.toString()
        }
        ViewUtils2.setGone(num <= 0, tv_msg_num)
        updateTabBadge(num > 0)
    }

    private fun updateTabBadge(haveNoReadMsg: Boolean) {
        // Skipped while detached; only a HomePageActivityNew host gets the tab dot.
        if (context == null) {
            return
        }
        if (context is HomePageActivityNew) {
            (context as HomePageActivityNew).setTabRedDot(HomeViewPagerAdapter.getHomeIndex(), haveNoReadMsg)
        }
    }

    /**
     * Saves the search bar height and passes it to the recent-games helper as the exposure top
     * offset before new data lands. Type 11 then resets exposure and sets the last position in
     * onRefreshEvent.
     */
    override fun showModules(homeConfigs: List<HomeModuleBean>) {
        SharedPrefs.putValue("searchBarHeight", mLlSearchBar.height)
        recentExposureHelper?.setTopOffset(mLlSearchBar.height)
        mHomeAdapter.setNewData(homeConfigs)
        EventBus.getDefault().post(HomeRefreshEvent(11))
    }

    override fun showProductCodes(list: List<ProductCodeBean.ProductCode>) {
        // Duplicates are removed by equality before display; a null or empty list hides the whole
        // recent-games block.
        if (list.isNotNullOrEmpty()) {
            headView.findViewById<View>(R.id.layout_recent_games)!!.visibility = View.VISIBLE
            recentGamesAdapter!!.setNewData(list.distinct())
        } else {
            headView.findViewById<View>(R.id.layout_recent_games)!!.visibility = View.GONE
        }
    }

    override fun showCarousel(banners: MutableList<BannerBean>?) {
        // The channel banner is appended to the given list before the carousel receives it; a null
        // list passes through as null.
        banners?.run {
            addChannelBanner(this)
        }
        bannerList = banners

        headView.findViewById<BGABanner>(R.id.banner_head)!!.setData(banners, null)
    }

    override fun showLoading(show: Boolean) {
        // endX 0 brings the floating view back in place; its own width moves it off to the right.
        with(AnimationUtils2) { mLLSuspendView.animateTranslationX(200, endX = if (show) 0 else mLLSuspendView.width) }
    }

    /**
     * 头部栏渐变
     * 头部栏折叠
     */
    private fun applyHeaderAlpha(offsetY: Float) {

        var headColor = ResourceUtils.getColorById(R.color.white)
        headColor = ResourceUtils.blendColor(headColor, 1 - offsetY, ResourceUtils.getColorById(R.color.transparent_white))
        var cornerTopPx = ResourceUtils.getPixelOffset(R.dimen.px24)
        // Search bar container corners are rounded on the left side only, using px24.
        mLlSearchBar.background = headColor.toRoundDrawable(topLeft = ResourceUtils.getPixelOffset(R.dimen.px24), bottomLeft = cornerTopPx)
        var searchBarColor = ResourceUtils.getColorById(R.color.cl_f4f6f8)
        searchBarColor =
            ResourceUtils.blendColor(searchBarColor, 1 - offsetY, ResourceUtils.getColorById(R.color.cl_19ff))

        var cornerPx = ResourceUtils.getPixelOffset(R.dimen.px32)
        mFlSearchBar.background = searchBarColor.toRoundDrawable(cornerPx)

        var giftColor = ResourceUtils.getColorById(R.color.cl_33_ffd54b)
        giftColor = ResourceUtils.blendColor(
            giftColor,
            1 - offsetY,
            ResourceUtils.getColorById(R.color.cl_19ff)
        )

        mLlGift.background = giftColor.toRoundDrawable(cornerPx)
        var scanColor = ResourceUtils.getColorById(R.color.cl_f4f6f8)
        scanColor = ResourceUtils.blendColor(
            scanColor,
            1 - offsetY,
            ResourceUtils.getColorById(R.color.cl_19ff)
        )
        cornerPx = ResourceUtils.getPixelOffset(R.dimen.px32)
        mIvMessage.background = scanColor.toRoundDrawable(cornerPx)
        // Before the first layout giftWidth is 0, so the width set here is 0 too.
        giftLayoutParams?.width = (giftWidth * (1f - offsetY)).toInt()
        giftLayoutParams?.rightMargin = (ResourceUtils.getPixelOffset(R.dimen.px16) * (1f - offsetY)).toInt()
        mTvGift.layoutParams = giftLayoutParams
        mTvGift.setTextColor(mTvGift.textColors.withAlpha((255 * (1f - offsetY)).toInt()))
        val textColor = ResourceUtils.getColorById(R.color.cl_99)
        val fontColor = ResourceUtils.getColorById(R.color.white)
        val color = ResourceUtils.blendColor(textColor, (1f - offsetY), fontColor)
        mTvHotWord.setTextColor(color)
    }

    /**
     * FIT_XY stretches each image to fill the page; a null bean passes a null image.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, bean: BannerBean?, position: Int) {
        val imageView = itemView?.findViewById<ImageView>(R.id.iv_banner)
        imageView?.scaleType = ImageView.ScaleType.FIT_XY
        ImageLoader.load(context, bean?.banner_image, imageView)
    }

    // 首页游戏图标直播状态
    override fun showGameLive(gameLiveBean: GameLiveBean) {
        val data = mHomeAdapter.data
        val gameRoomNum = gameLiveBean.gameRoomNum
        val gameUserNum = gameLiveBean.gameUserNum
        applyRoomCounts(gameUserNum, gameRoomNum)
        var startPos = mHomeAdapter.headerLayoutCount
        data.forEach {
            val view = mHomeAdapter.getViewByPosition(startPos, R.id.rv_game)
            it.product_list?.forEachIndexed { index, game ->
                var needRefresh = false
                val ifAttention = !TextUtils.isEmpty(gameUserNum[game.product_code])
                if (ifAttention) {
                    game.attention = 1
                    needRefresh = true
                }
                val roomNum = gameRoomNum[game.product_code]
                if (!roomNum.isNullOrEmpty()) {
                    // Model fields change even when no child view exists for the game.
                    game.liveCount = NumberUtils.toInt(roomNum!!)
                    needRefresh = true
                }
                if (needRefresh && view is ViewGroup) {
                    val childAt = view.getChildAt(index)
                    if (childAt != null) {
                        with(childAt) {
                            val container = findViewById<LinearLayout>(R.id.ll_game_live_container)
                            val icon = findViewById<ImageView>(R.id.iv_game_live_flag)
                            val text = findViewById<TextView>(R.id.tv_game_live_flag)
                            if (game.attention == 1) {
                                ViewUtils2.setGone(false, container)
                                text?.setText(R.string.live_flag_attention)
                                ViewUtils2.show(icon)
                            } else {
                                if (game.liveCount != 0) {
                                    ViewUtils2.setGone(false, container)
                                    text?.text =
                                        ResourceUtils.getString(R.string.live_flag_live_count, game.liveCount)
                                    ViewUtils2.show(icon)
                                } else {
                                    ViewUtils2.setGone(true, container)
                                }
                            }
                        }
                    }
                }
            }
            // Moves to the next module row's adapter position.
            startPos++
        }
    }

    /**
     * Acts only while the recent block is visible; either map may be null. Matching games get the
     * same follow or live-count label as in showGameLive, on the child view at the same index.
     */
    private fun applyRoomCounts(gameUserNum: Map<String, String>?, gameRoomNum: Map<String, String>?) {
        if (headView.findViewById<View>(R.id.layout_recent_games)!!.visibility == View.VISIBLE) {
            val adapter = headView.findViewById<RecyclerView>(R.id.rv_recent_games)!!.adapter
            if (adapter is RecentGamesAdapter) {
                adapter.data.forEachIndexed { index, any ->
                    val productCode = any.product_code
                    var needRefresh = false
                    if (gameUserNum != null && !TextUtils.isEmpty(gameUserNum[productCode])) {
                        any.attention = 1
                        needRefresh = true
                    }
                    if (gameRoomNum != null) {
                        val roomNum = gameRoomNum[productCode]
                        if (!TextUtils.isEmpty(roomNum)) {
                            any.liveCount = NumberUtils.toInt(roomNum!!)
                            needRefresh = true
                        }
                    }
                    if (needRefresh) {
                        val childAt = headView.findViewById<RecyclerView>(R.id.rv_recent_games)!!.getChildAt(index)
                        if (childAt != null) {
                            val container = childAt.findViewById<LinearLayout>(R.id.ll_game_live_container)
                            val icon = childAt.findViewById<ImageView>(R.id.iv_game_live_flag)
                            val text = childAt.findViewById<TextView>(R.id.tv_game_live_flag)
                            if (any.attention == 1) {
                                ViewUtils2.setGone(false, container)
                                text?.setText(R.string.live_flag_attention)
                                ViewUtils2.show(icon)
                            } else if (any.liveCount != 0) {
                                ViewUtils2.setGone(false, container)
                                text?.text =
                                    ResourceUtils.getString(R.string.live_flag_live_count, any.liveCount)
                                ViewUtils2.show(icon)
                            } else {
                                ViewUtils2.setGone(true, container)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first pass after a reset reports without comparing and without updating oldMap.
     * Otherwise the whole map is reported once, and oldMap replaced by a copy, as soon as any key
     * fails the match. A key matches when the key counts agree, oldMap has the key, and its
     * non-empty old list has the same string form, so order matters. For example, old {A:[x],
     * B:[y]} and new {A:[x], B:[z]} skip A and report at B; identical maps report nothing.
     */
    private fun applyExposeData(map: Map<String, List<String>>) {
        if (isFirstExpose) {
            isFirstExpose = false
            reportExposeData(map)
            return
        }
        for ((key, value) in map) {
            if (oldMap != null && oldMap.isNotEmpty() && oldMap.keys.size == map.keys.size && oldMap.containsKey(key)) {
                val oldValue = oldMap[key]!!
                if (oldValue.size != 0 && value.toString() == oldValue.toString()) {
                    continue
                }
            }
            reportExposeData(map)
            oldMap = LinkedHashMap()
            for ((newKey, newValue) in map) {
                oldMap[newKey] = ArrayList()
                oldMap[newKey]!!.addAll(newValue)
            }
            break
        }
    }

    private fun reportExposeData(map: Map<String, List<String>>) {
        // Pending records are flushed and the manager reset before this pass's records are added.
        StatManager.getInstance().flush()
        StatManager.getInstance().reset()
        for ((key, _) in map) {
            // Module keys record each item with type 2 under their own key.
            if ("首页菜单banner" != key && "首页最近游戏" != key && "开黑语音房" != key) {
                for (item in map[key]!!) {
                    StatManager.getInstance().record(2, item, key, key)
                }
            }
            if ("首页最近游戏" == key) {
                // The three fixed lists are recorded only when their first item is not the "1"
                // placeholder: recent games with type 4, banners with type 1, voice rooms with
                // type 2.
                if (!map[key]?.get(0).equals("1")) {
                    for (item in map[key]!!) {
                        StatManager.getInstance().record(4, item, "首页最近游戏", key)
                    }
                }
            }
            if ("首页菜单banner" == key) {
                if (!map[key]?.get(0).equals("1")) {
                    for (item in map[key]!!) {
                        StatManager.getInstance().record(1, item, "首页菜单banner", key)
                    }
                }
            }
            if ("开黑语音房" == key) {
                if (!map[key]?.get(0).equals("1")) {
                    for (item in map[key]!!) {
                        StatManager.getInstance().record(2, item, "开黑语音房", "开黑语音房")
                    }
                }
            }
        }
    }

    override fun showOrder(bean: HomeOrderBean) {
        // On success the feed reloads and the order is tracked; failure only shows a toast.
        if (bean.isRet) {
            presenter.initRequest()
            ToastUtil.show(resources.getString(R.string.home_ordered_sucess))
            StatisticsUtils.trackOrder(orderInfo!!.gameName, orderInfo!!.productCode, "详情页外")
        } else {
            ToastUtil.show(resources.getString(R.string.home_ordered_fail))
        }
    }

    override fun showBanner(bean: BannerBean) {
        // Stored even without an image; the floating view is shown and slid in only when an image
        // exists. Names ending in svga go to the SVGA player, others to the image loader.
        suspendBanner = bean
        if (bean.banner_image.isNotNullOrEmpty()) {
            mLLSuspendView.visibility = View.VISIBLE
            showLoading(true)

            if (bean.banner_image?.endsWith("svga") == true) {
                SvgaKit.getInstance().loadSvga(bean.banner_image, mIvSuspendView)
            } else {
                ImageLoader.load(mContext, bean.banner_image, mIvSuspendView)
            }
        }

    }

    override fun showDailyCheck(bean: DailyCheckBean) {
        // Opens the daily check dialog with the presenter's data.
        DailyCheckDialog(mContext, bean).show()
    }

    override fun showNotice(notice: String) {
        // The notice becomes the hot word, later passed to search.
        mTvHotWord.text = notice
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: HomeRefreshEvent) {
        if (recyclerView != null && (99 == event.type ||
                    11 == event.type ||
                    77 == event.type)
        ) {
            recyclerView.post {
                isFirstExpose = true
                exposureHelper?.reset()
            }
        }
        if (11 == event.type) {
            exposureHelper?.setLastPosition(mHomeAdapter.itemCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToast(event: ToastEvent) {
        // Shows the event's message as a toast.
        showToast(event.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshRequestEvent(event: HomeOrderEvent) {
        orderInfo = event
        // orderInfo must be set before the request, because showOrder reads it on success. An
        // empty event only tells that the detail screen reserved a game: the feed reloads.
        if (event.orderParams == 0) presenter.initRequest() else presenter.loadModules(event.orderParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderEvent(event: HomeReloadEvent) {
        // Any reload event restarts the presenter's first request.
        presenter.initRequest()
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeTabFragmentNew {
            return HomeTabFragmentNew()
        }
    }

    //<editor-fold desc="Views">

    @BindView(R.id.iv_suspend_view)
    lateinit var mIvSuspendView: SVGAImageView

    /**
     * Status bar placeholder handed to ImmersionBar in initHeadView.
     */
    @BindView(R.id.view_status_bar)
    lateinit var mViewStatusBar: View

    /**
     * Its background is recolored by applyHeaderAlpha.
     */
    @BindView(R.id.fl_recharge_with_gifts)
    lateinit var mLlGift: LinearLayout

    /**
     * Floating banner container: dragged through SuspendViewHelper and slid by showLoading.
     */
    @BindView(R.id.ll_suspend_view)
    lateinit var mLLSuspendView: LinearLayout

    /**
     * Its height is the top offset for every exposure visibility check.
     */
    @BindView(R.id.ll_search_bar)
    lateinit var mLlSearchBar: LinearLayout

    @BindView(R.id.iv_search)
    lateinit var mIvSearch: ImageView


    /**
     * Measured once for giftWidth, then shrunk and faded as the header collapses.
     */
    @BindView(R.id.tv_gift_2)
    lateinit var mTvGift: TextView

    @BindView(R.id.iv_message)
    lateinit var mIvMessage: ImageView

    /**
     * Shows the notice from showNotice; enterSearchAct passes its text to search.
     */
    @BindView(R.id.tv_hot_word)
    lateinit var mTvHotWord: TextView

    @BindView(R.id.fl_search_bar)
    lateinit var mFlSearchBar: LinearLayout


//<editor-fold desc="Views--end">
}
