/*
 * Shows the detail page for one product: it reads a product code and an optional home-game bean
 * from the launching intent, builds a pager with a details tab and, under some conditions, a
 * voice-room tab, then asks the presenter for data. Presenter callbacks fill the header banner,
 * tag rows and floating ad, and push dialogs onto the action queue. Each queued dialog calls
 * exeNextAction when it closes, so the next one can run. Fragments are reached only through the
 * adapter's cached pages 0 and 1. The nested parent's scroll height drives the title bar alpha,
 * the status bar font and the fragments' bottom layouts.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import cn.jzvd.JZVideoPlayer
import com.obtaren.ANSAutoPageTracker
import com.obtaren.ObtarenAgent
import com.dalong.matisse.util.DateUtils
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.event.HomeRefreshEvent2
import com.lornelia.cloud.app.queuefloating.QueueManager
import com.lornelia.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog
import com.lornelia.cloud.app.serviceinfo.tag.TagAdapter
import com.lornelia.cloud.app.serviceinfo.tag.TagFunctionAdapter
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HotLive
import com.lornelia.cloud.bean.ServiceInfoBean
import com.lornelia.cloud.components.ActionQueue
import com.lornelia.cloud.components.DalongApplication
import com.lornelia.cloud.components.VideoSourceHelper
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.core.base.BaseFragmentAdapter
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar
import com.lornelia.cloud.model.AdEvent
import com.lornelia.cloud.model.NullableTextHolder
import com.lornelia.cloud.model.RefreshEvent
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.extensions.ViewResUtils
import com.lornelia.cloud.log.LogUtils2
import com.lornelia.cloud.common.ui.callback.ActionCallback
import com.lornelia.cloud.ui.common.util.statusbar.StatusBarHelper
import com.lornelia.cloud.util.ActivityNavigator
import com.lornelia.cloud.util.ActivityRouter
import com.lornelia.cloud.util.AppCache
import com.lornelia.cloud.util.ApkInstallUtil
import com.lornelia.cloud.util.ClickRouter
import com.lornelia.cloud.util.GameLiveUtils
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.LoadingBeanCache
import com.lornelia.cloud.util.NumberUtils
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.UserUtils
import com.lornelia.cloud.util.ViewUtils2
import com.lornelia.cloud.util.adbanner.AdBannerDialog
import com.lornelia.cloud.util.addialog.bean.AdInfo
import com.lornelia.cloud.wiget.EnhanceTabLayout
import com.lornelia.cloud.wiget.dialog.OvertimeCardDialog
import com.lornelia.cloud.wiget.dialog.UmShareDialog
import com.lornelia.cloud.wiget.suspend.SuspendViewHelper
import com.lornelia.cloud.wiget.view.CustomJZVideoPlayer
import com.lornelia.cloud.wiget.view.NestedScrollingScaleParent2Layout
import com.lornelia.cloud.wiget.view.banner.BGABanner
import com.lornelia.gamestream.core.bean.LoadingBean
import com.lanvivia.voicemodel.callback.MenuListener
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListNewFragment
import com.lanvivia.voicemodel.utils.OnLayUtils
import com.lanvivia.voicemodel.utils.RoomUtil
import com.lanvivia.voicemodel.utils.SocialBridge
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏/服务详情页容器类
 * @see [ServiceInfoFragmentNew]
 */
class ServiceInfoActivityNew : BaseAcitivity<ServiceInfoPresenter3>(), ServiceInfoFragmentContract.FragmentView,
    ANSAutoPageTracker, MenuListener, VoiceRoomListNewFragment.ChatApplyHost {

    /**
     * Filled from the intent in handleIntent, so it is null before that runs. The presenter
     * requests, tracking, the statement dialog and page properties all read it.
     */
    var productCode: String? = null

    /**
     * Parcelable bean from the intent. initViews reads it before initTabs because the number of
     * tabs depends on its order flag. handleIntent reads it again after the tabs exist.
     */
    var homeGame: HomeGameBean? = null

    /**
     * Returning null means the page tracker is given no page URL for this screen.
     */
    override fun registerPageUrl(): Nothing? {
        return null
    }

    /**
     * Latest bean passed to showServiceInfo. It stays null until the first one arrives; the share
     * action and chatApply read it.
     */
    var serviceInfo: ServiceInfoBean? = null

    @BindView(com.thyy.az.R.id.vp_fragment)
    lateinit var mVpFragment: ViewPager

    @BindView(com.thyy.az.R.id.banner_head)
    lateinit var mBannerHead: BGABanner

    @BindView(R.id.tv_service_name)
    lateinit var mTvServiceName: TextView

    @BindView(R.id.tl_tabs)
    lateinit var mTlTabs: EnhanceTabLayout
    @BindView(R.id.iv_game_icon)
    lateinit var mIvGameIcon: ImageView

    @BindView(R.id.iv_share)
    lateinit var mIvShare: ImageView
    @BindView(R.id.tv_share_tip)
    lateinit var mTvShareTip: TextView

    // 浮动窗口(banner)
    @BindView(R.id.ll_suspend_view)
    lateinit var mLLSuspendView: LinearLayout
    @BindView(R.id.serviceInfoAct_suspend_ad)
    lateinit var mSuspendAd: ImageView
    /**
     * Set from each bean in showServiceInfo. The floating view's click handler reads it with a
     * non-null assertion.
     */
    private var floatBanner: BannerBean? = null
    @BindView(R.id.serviceInfoAct_guide)
    lateinit var mGuideLayout: RelativeLayout
    @BindView(R.id.rv_tag)
    lateinit var mRvTag: RecyclerView
    @BindView(R.id.rl_tag)
    lateinit var mRlTag: RelativeLayout

    @BindView(R.id.rv_tag_fun)
    lateinit var mRvTagFun: RecyclerView

    @BindView(R.id.rl_tag_fun)
    lateinit var mRlTagFun: RelativeLayout

    /**
     * Nested and fade
     */
    @BindView(R.id.nested_parent)
    lateinit var mNestedParent: NestedScrollingScaleParent2Layout

    /**
     * Last nested height reported by the scroll listener. When tab 1 is selected, the parent is
     * moved up by this many pixels.
     */
    private var scrollOffset = 0

    /**
     * Created in initTabs. Both fragment lookups return null while it is null or before a page has
     * been cached.
     */
    private var pagerAdapter: BaseFragmentAdapter? = null

    /**
     * Extra names shared by launchActivity and the intent readers in initViews, parseIntentExtras
     * and handleIntent.
     */
    companion object {
        private const val titleColorKey = "KEY_TITILE_COLOR"
        private const val productCodeKey = "product_code"
        private const val guideShownKey = "is_show_guide"
        private const val queueShownKey = "is_show_queue"
        private const val tabPositionKey = "tab_position"
        private const val detailBeanKey = "detailBean"

        private const val isShareKey = "is_share"
        private const val ROOM_ID = "room_id"
        private const val shareNameKey = "share_name"
        private const val shareContentKey = "share_content"
        private const val roomCoverKey = "room_cover"
        /**
         * These share-room values live on the companion, so every instance sees them and they
         * outlive the activity. parseIntentExtras resets isShare to false when the extra is
         * absent, but roomId and the three strings keep their earlier values. The voice-room tab
         * receives all five when it is created.
         */
        var isShare = false
        var roomId = 0
        var shareName: String? = ""
        var shareContent: String? = ""
        var roomCover: String? = ""

        /**
         * Create a new {@link ServiceInfoActivityNew} intent.
         *
         * @param productCode The product code of this service.
         * @return Intent
         */
        @JvmStatic
        fun createIntent(productCode: String?): Intent {
            // Built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start it
            // from outside an activity. It carries only the product code. That single extra is
            // what makes initViews send its own "productcode" tracking event.
            return Intent(AppInfo.getContext(), ServiceInfoActivityNew::class.java).apply {
                putExtra(productCodeKey, productCode)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * Java callers get one overload per trailing default through JvmOverloads. This variant
         * passes no home-game bean, which leaves the pager free to show two tabs.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context, productCode: String?,
            isShowGuide: Boolean = false, titleColor: String? = null,
            isShowQueue: Boolean = false, tabPosition: Int = 0
        ) {
            launchActivity(context, productCode, null,
                isShowGuide, titleColor, isShowQueue, tabPosition)
        }

        /**
         * Same as the other start, but forwards a home-game bean whose order flag can reduce the
         * pager to one tab.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            productCode: String?,
            homeGame: HomeGameBean?,
            isShowGuide: Boolean = false,
            titleColor: String? = null,
            isShowQueue: Boolean = false,
            tabPosition: Int = 0
        ) {
            launchActivity(context, productCode, homeGame,
                isShowGuide, titleColor, isShowQueue, tabPosition)
        }

        /**
         * The title color is added only when non-null; every other extra is always written.
         * tabPosition goes in as an Int, so handleIntent's string read of that key finds no string
         * and falls back to the Int read. The "productcode" event is tracked here after
         * startActivity, which is why initViews skips tracking for these intents.
         */
        fun launchActivity(
            context: Context, productCode: String?, homeGame: HomeGameBean?,
            isShowGuide: Boolean = false, titleColor: String? = null,
            isShowQueue: Boolean = false, tabPosition: Int = 0
        ) {
            context.startActivity(Intent(context, ServiceInfoActivityNew::class.java).apply {
                titleColor?.let { putExtra(titleColorKey, it) }
                putExtra(productCodeKey, productCode)
                putExtra(guideShownKey, isShowGuide)
                putExtra(queueShownKey, isShowQueue)
                putExtra(tabPositionKey, tabPosition)
                putExtra(detailBeanKey, homeGame)
            })

            val map = HashMap<String, Any?>()
            map["productCode"] = productCode
            ObtarenAgent.track(DalongApplication.getInstance().applicationContext, "productcode", map)
        }
    }

    /**
     * Layout inflated by the base activity; the BindView fields below resolve against it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_serviceinfo_new2
    }

    /**
     * Splits on the pipe character, so "a|b" becomes ["a", "b"] in the horizontal function-tag
     * row. A null or empty string hides the row. Each call builds a fresh adapter and layout
     * manager, so repeated beans replace the old list.
     */
    private fun bindFunctionTags(functionTag: String?) {
        if (ObjectUtils.isEmpty(functionTag)) {
            mRlTagFun.visibility = View.GONE
        } else {
            val tagList = functionTag?.split("|")
            if (ObjectUtils.isNotEmpty(tagList)) {
                mRlTagFun.visibility = View.VISIBLE
                val tg = TagFunctionAdapter()
                mRvTagFun.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                mRvTagFun.isNestedScrollingEnabled = false
                // Removing the animator and nested scrolling keeps the short horizontal row from
                // animating and from taking part in the parent's nested scroll.
                mRvTagFun.itemAnimator = null
                tg.setNewData(tagList)
                mRvTagFun.adapter = tg
            } else {
                mRlTagFun.visibility = View.GONE
            }
        }
    }

    /**
     * Same split and binding as bindFunctionTags, applied to the plain tag row.
     */
    private fun bindTags(tags: String?) {
        if (ObjectUtils.isEmpty(tags)) {
            mRlTag.visibility = View.GONE
        } else {
            val tagList = tags?.split("|")
            if (ObjectUtils.isNotEmpty(tagList)) {
                mRlTag.visibility = View.VISIBLE
                val tg = TagAdapter()
                mRvTag.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                mRvTag.isNestedScrollingEnabled = false
                mRvTag.itemAnimator = null
                tg.setNewData(tagList)
                mRvTag.adapter = tg
            } else {
                mRlTag.visibility = View.GONE
            }
        }
    }

    /**
     * Order matters here. homeGame and the share extras must be read before initTabs, because the
     * tab count and the voice-room factory use them. initTabs must run before handleIntent, which
     * sets the pager's current item and looks up cached fragments.
     */
    override fun initViews(savedInstanceState: Bundle?) {

        ActivityRouter.parseIntent(intent, "service_info")
        homeGame = intent.getParcelableExtra<HomeGameBean>(detailBeanKey)
        // Only intents with exactly one extra are tracked here, which matches what createIntent
        // builds. launchActivity already tracks its own launches.
        if (intent.extras != null && intent.extras?.size() == 1) {
            val map = HashMap<String, Any?>()
            map["productCode"] = intent.getStringExtra(productCodeKey)
            ObtarenAgent.track(DalongApplication.getInstance().applicationContext, "productcode", map)
        }

        parseIntentExtras()

        initTabs()

        initBanner()

        // The title bar has no height until layout, so the nested parent's retained height is set
        // in a posted runnable.
        mTitleBar.post {
            mNestedParent.retainHeight = mTitleBar.height
        }
        mTitleBar.setTheme(DLTitleBar.Theme.DARK)

        handleIntent(intent)
        EventBus.getDefault().register(this)

        val gameLiveRoomNum: Map<String, String> =
            GameLiveUtils.INSTANCE().gameLive.gameRoomNum
        val gameLiveUserNum: Map<String, String> =
            GameLiveUtils.INSTANCE().gameLive.gameUserNum
        // The user-count map takes precedence. If it has a value for this product, the tab gets an
        // empty string. Otherwise the room count is used, so no user count and room count "3"
        // gives "3", and missing both gives "".
        val count: String = if (!TextUtils.isEmpty(gameLiveUserNum[productCode])) {
            ""
        } else {
            if (!TextUtils.isEmpty(gameLiveRoomNum[productCode])) {
                gameLiveRoomNum[productCode] + ""
            } else {
                ""
            }
        }
        mTlTabs.setTabHide(count)
        // Limited builds hide both share entry points; INVISIBLE keeps the icon's space in the
        // layout.
        if (ApkInstallUtil.isLimitedVersion()) {
            mTitleBar.setRightBtn2Show(false)
            mIvShare.visibility = View.INVISIBLE
        } else {
            mTitleBar.setRightBtn2Show(true)
            mIvShare.visibility = View.VISIBLE
            ImageLoader.loadResource(mContext, mIvShare, R.mipmap.ic_share_red)
        }
        onPostInit()
    }

    /**
     * When is_share is true, room_id must hold a numeric string, because Integer.parseInt throws
     * on null or non-digits. The values land in the companion fields that initTabs hands to the
     * voice-room fragment.
     */
    private fun parseIntentExtras() {
        isShare = intent.getBooleanExtra(isShareKey, false)
        if (isShare) {
            val roomIdStr = intent.getStringExtra(ROOM_ID)
            roomId = Integer.parseInt(roomIdStr)
            shareName = intent.getStringExtra(shareNameKey)
            shareContent = intent.getStringExtra(shareContentKey)
            roomCover = intent.getStringExtra(roomCoverKey)
        }
    }

    private fun onExperienceExpired() {
        // The cast requires mContext to be a FragmentActivity, which this activity is.
        ActivityNavigator.showVisitorTip(mContext as FragmentActivity)
        ObtarenAgent.track(context, "service_details_experience_runs_out")
    }

    private fun hideGuide() {
        // Stores false under the guide preference key before hiding the overlay.
        SharedPrefs.putValue(this, "key_show_serviceinfo_guide", false)
        mGuideLayout.visibility = View.GONE
    }

    private fun initBanner() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the banner waits one day between automatic page
        // turns.
        mBannerHead.setAutoPlayInterval(24 * 60 * 60 * 1000)
        setBannerIndicatorWidth()

        mBannerHead.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun setBannerIndicatorWidth() {
        // Fixed size for the banner's number indicator, read through reflection.
        try {
            // The banner exposes no setter for its number indicator, so the private field is read
            // by name. Any failure, such as a renamed field, is only logged and the indicator
            // keeps its default size.
            val field = mBannerHead.javaClass.getDeclaredField("mNumberIndicatorTv")
            field.isAccessible = true
            val tv = field.get(mBannerHead) as TextView
            tv.apply {
                gravity = Gravity.CENTER
                width = ViewResUtils.getPixelOffset(R.dimen.px69)
                height = ViewResUtils.getPixelOffset(R.dimen.px40)
            }
        } catch (e: Exception) {
            LogUtils2.e(Log.getStackTraceString(e))
        }
    }

    private fun initTabs() {
        //是否开启直播间 显示不同的选项

        val titles: List<String> = if (SocialBridge.getInstance().isShowLiveInfo()) {
            if (homeGame?.getIs_order() == 0 || homeGame == null) {
                listOf(getString(R.string.tab_title_detail), getString(R.string.have_a_look))
            } else {
                listOf(getString(R.string.tab_title_detail))
            }

        } else {
            listOf(getString(R.string.tab_title_detail))
        }

        pagerAdapter =
            BaseFragmentAdapter(supportFragmentManager, titles, object : BaseFragmentAdapter.FragmentProvider {
                // Page 1 is the voice-room list, built with the numeric product id and the
                // companion share fields. Every other position is the details fragment. The
                // fragment lookups at the bottom of the class depend on this mapping.
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        1 -> VoiceRoomListNewFragment.instance(parseProductId(), isShare, roomId, shareName, shareContent, roomCover)
                        else -> ServiceInfoFragmentNew.newInstance(productCode, homeGame)
                    }
                }
            })
        mVpFragment.adapter = pagerAdapter
        // A limit of 2 keeps both possible pages alive, so the cached lookups keep returning them
        // after swiping.
        mVpFragment.offscreenPageLimit = 2
        mTlTabs.setupWithViewPager(mVpFragment)
        // 不显示无用布局
        if (titles.size == 1) {
            mTlTabs.visibility = View.GONE
        }
    }

    private fun parseProductId() =
        NumberUtils.toInt(productCode?.replace("PRODUCT", ""))

    private fun setupGuideVisibility() {
        // The is_show_guide extra is inverted before it reaches ViewUtils2.setGone, together with
        // the guide layout.
        val showGuide = !intent.getBooleanExtra(guideShownKey, false)
        ViewUtils2.setGone(showGuide, mGuideLayout)
    }

    /**
     * Do work after all view created.
     */
    private fun onPostInit() {

    }

    protected override fun initEvent() {

        // The presenter owns these bus subscriptions; each consumer runs whenever an event of its
        // class is posted.
        mPresenter.addRxBusSubscribe(
            AdEvent::class.java,
            object : Consumer<AdEvent> {
                override fun accept(event: AdEvent) {
                    // Visitors get the visitor tip and nothing else; the ad and the statement are
                    // never queued for them.
                    if (UserUtils.getUserType() == "visitor") {
                        onExperienceExpired()
                        return
                    }
                    // 保险箱Banner广告
                    if (event.serviceInfoAd != null && ("1" != "2")
                        && !DateUtils.isToday(
                            AppCache.getCache(
                                "key_service_box_banner_no_reminder_time"
                            )
                        )
                    ) {
                        // Queuing keeps the ad and the statement from opening at the same time.
                        // Each dialog's close calls exeNextAction, which releases the next entry.
                        addActionQueue(object : ActionQueue.Action {
                            override fun execute() {
                                showAdBanner(event)
                            }
                        })
                    }
                    // 服务声明书
                    if (ObjectUtils.isNotEmpty(event.message)) {
                        addActionQueue(object : ActionQueue.Action {
                            override fun execute() {
                                showStatementDialog(event.message)
                            }
                        })
                    }
                }
            }
        )

        mPresenter.addRxBusSubscribe(
            RefreshEvent::class.java,
            object : Consumer<RefreshEvent> {
                override fun accept(event: RefreshEvent) {
                    // Any RefreshEvent just re-runs the details fragment's state refresh when that
                    // fragment is attached.
                    refreshServiceInfo()
                }
            }
        )

        mPresenter.addRxBusSubscribe(
            NullableTextHolder::class.java,
            object : Consumer<NullableTextHolder> {
                override fun accept(holder: NullableTextHolder) {
                    // Shown at once instead of queued. The dialog still calls exeNextAction when
                    // dismissed.
                    showStatementDialog(holder.value)
                }
            }
        )
        // 悬窗
        val helper = SuspendViewHelper(mLLSuspendView, 5)
        // The floating view's top margin equals the status bar height. Its click opens the stored
        // float banner through the shared banner router.
        helper.setMargin(StatusBarHelper.getStatusBarHeight(), 0)
        helper.setClickListener {
            ClickRouter.handleBannerClick(mContext, floatBanner!!, "8", "service_details_suspension_ad")
        }.setIsAnimation(false)
        mLLSuspendView.setOnTouchListener(helper)

        mTlTabs.setOnPageSelectedListener(object : EnhanceTabLayout.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // Leaving tab 1 reports tab index 1, and entering tab 1 reports 70.
                if (position != 1) {
                    trackTab(1)
                } else {
                    // On tab 1, a parent that is not yet pushed up is moved up by scrollOffset.
                    // Both fragments' bottom layouts return to 0, and the title bar becomes opaque
                    // with dark status-bar icons.
                    if (mNestedParent.translationY >= 0) {
                        mNestedParent.translationY = -scrollOffset.toFloat()
                        findVoiceRoomFragment()?.setBottomLayoutTranY(0f)
                        findServiceInfoFragment()?.setBottomLayoutTranY(0f)
                        mTitleBar.alpha = 1f
                        StatusBarHelper.showDarkFont(window)
                    }
                    trackTab(70)
                }
            }
        })

        // Each height change is passed to both fragments' bottom layouts. The title stays opaque
        // with a dark font only while the height is at most 50 and the parent can scroll. So a
        // height of 30 gives alpha 1, and 120 gives alpha 0 with a light font.
        mNestedParent.setMNestedHeightChangedListener { nestedHeight ->
            scrollOffset = nestedHeight
            findServiceInfoFragment()?.setBottomLayoutTranY(nestedHeight.toFloat())
            findVoiceRoomFragment()?.setBottomLayoutTranY(nestedHeight.toFloat())
            val alpha: Float
            if (nestedHeight <= 50 && mNestedParent.mCanScroll) {
                StatusBarHelper.showDarkFont(window)
                alpha = 1f
            } else {
                StatusBarHelper.showLightFont(window)
                alpha = 0f
            }
            mTitleBar.alpha = alpha
            // Any scroll change closes the details fragment's voice window.
            findServiceInfoFragment()?.dismissVoiceWindow()
        }

        mTitleBar.setOnTitleBarClickListener { view, type, text ->
            when (type) {
                // Back types are ignored while the header is scrolled at least half the title
                // height, the title is not fully opaque and the parent can scroll. Otherwise the
                // activity finishes.
                1, 2 -> {
                    if (mNestedParent.scrollHeight >= mTitleBar.height / 2
                        && mTitleBar.alpha != 1f && mNestedParent.mCanScroll
                    ) {
                        return@setOnTitleBarClickListener
                    }
                    finish()
                }
                3, 4 -> {
                    HelpCenterTypeActivity.a(this@ServiceInfoActivityNew)
                    val eventValue: MutableMap<String, Any> = HashMap(1)
                    // Customer-service clicks from this page are tracked with position "4".
                    eventValue["customer_service_event_position"] = "4"
                    ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", eventValue)
                    // 游戏详情页点击，传4
                }
                6, 7 -> {
                    val imageUrl = serviceInfo?.product_info_icon
                    // Title, description and link come from string templates. The link is filled
                    // with "1", the stored phone number, the product code and an empty string, in
                    // that order.
                    val title = String.format(context.getString(R.string.share_title), serviceInfo?.product_info_name)
                    val desc = context.getString(R.string.share_desc)
                    val url = String.format(
                        context.getString(R.string.share_url),
                        "1",
                        SharedPrefs.getValue(AppInfo.getContext(), "UserPhoneNum", ""),
                        serviceInfo?.product_code, ""
                    )
                    val uMdialog: UmShareDialog = UmShareDialog(
                        this@ServiceInfoActivityNew, "", imageUrl, title, desc, url,
                        "-1"
                    )
                    // Only a completed share triggers a presenter refresh; cancel, error and start
                    // do nothing.
                    uMdialog.setShareListener(object : UMShareListener {
                        override fun onResult(media: SHARE_MEDIA) {
                            mPresenter.requestRefresh()
                        }

                        override fun onCancel(media: SHARE_MEDIA) {

                        }

                        override fun onError(media: SHARE_MEDIA, throwable: Throwable) {

                        }

                        override fun onStart(media: SHARE_MEDIA) {
                        }
                    })
                    uMdialog.show()
                }
            }
        }
    }

    protected override fun setBtnStatus(cid: String, cType: String) {
        // The call is forwarded only when the details fragment exists and is added, so early
        // presenter callbacks are dropped.
        if (isFragmentAttached(findServiceInfoFragment())) {
            findServiceInfoFragment()!!.onServerStateChanged(cid, cType)
        }
    }

    override fun refreshServiceInfo() {
        // Same guard as setBtnStatus; nothing happens until the details fragment is attached.
        if (isFragmentAttached(findServiceInfoFragment())) {
            findServiceInfoFragment()!!
                .refreshServiceState()
        }
    }

    override fun showLoading() {
        // Queued so the hint waits its turn. Its callback advances the queue when the hint is
        // closed.
        addActionQueue(object : ActionQueue.Action {
            override fun execute() {
                ActivityNavigator.showHintDialog(
                    mContext,
                    ResourceUtils.getString(R.string.overtime_card_residue_hint),
                    object : ActionCallback {
                        override fun callback() {
                            exeNextAction()
                        }
                    }
                )
            }
        })
    }

    @RequiresApi(17)
    override fun showServiceInfo(bean: ServiceInfoBean?) {
        // A null bean returns early and leaves the previous info and views untouched. Otherwise
        // the bean is stored first so the share and chat actions see it.
        serviceInfo = bean ?: return
        mTitleBar.title = bean.product_info_name
        mTvServiceName.text = bean.product_info_name
        findVoiceRoomFragment()?.setChatApply(bean.chat_apply_count, bean.is_apply)
        ImageLoader.load(mContext, bean.product_info_icon, mIvGameIcon)
        addBannerViews(bean.desc_imgs, bean.video_img_url, bean.social_hot_live)

        floatBanner = bean.float_banner_info
        // The floating view is made visible only for a non-empty image; it is not hidden here when
        // a later bean lacks one.
        if (ObjectUtils.isNotEmpty(floatBanner?.banner_image)) {
            mLLSuspendView.visibility = View.VISIBLE
            ImageLoader.load(mContext, floatBanner?.banner_image, mSuspendAd)
        }

        findServiceInfoFragment()?.bindServiceInfo(bean)
        bindTags(bean.tags)
        bindFunctionTags(bean.function_tags)
        // Guide images and loading tips are cached per product code for later screens. guide_imgs
        // must actually be an ArrayList, or the cast throws.
        AppCache.saveGameTeach(bean.product_code, bean.guide_imgs as ArrayList<String>?, bean.guide_name)
        LoadingBeanCache.saveLoadingBean(
            bean.product_code, LoadingBean(
                bean.loading_tips?.toMutableList(), bean.loading_tips_img?.toMutableList(),
                bean.loading_tips_gif
            )
        )
    }

    override fun showProduct(adEvent: AdEvent?) {
        // 保险箱Banner广告
        if (adEvent?.serviceInfoAd != null && ("1" != "2")
            && !DateUtils.isToday(
                AppCache.getCache(
                    "key_service_box_banner_no_reminder_time"
                )
            )
        ) {
            addActionQueue(object : ActionQueue.Action {
                override fun execute() {
                    showAdBanner(adEvent)
                }
            })

        }
        // 服务声明书
        if (StringUtils.isNotEmpty(adEvent?.message)) {
            addActionQueue(object : ActionQueue.Action {
                override fun execute() {
                    showStatementDialog(adEvent!!.message)
                }
            })
        }
    }

    override fun showEmpty() {
        // An empty result only asks the voice-room fragment, if cached, to update its apply state.
        findVoiceRoomFragment()?.updateApply()
    }

    override fun hideLoading() {
        // Closes the activity one second after the call, posted on the title bar's handler.
        mTitleBar.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, 1000)
    }

    /**
     * Add banner items.
     */
    @SuppressLint("")
    private fun addBannerViews(background: List<String>?, firstImgUrl: String?, liveList: List<HotLive>?) {
        // An empty or null image list returns before anything is built, so the live card is not
        // shown either.
        if (ListUtils.isEmpty(background)) {
            return
        }

        val viewList = ArrayList<View>()

        // Only the first hot-live entry becomes a banner page, placed ahead of the images.
        if (SocialBridge.getInstance().isShowLiveInfo && ObjectUtils.isNotEmpty(liveList)) {
            val live = liveList?.get(0)
            live?.let {
                val hotView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_service_info_banner_hot_live, null, false)
                val ivCover = hotView.findViewById<ImageView>(R.id.iv_cover)
                val ivHead = hotView.findViewById<CircleImageView>(R.id.iv_head)
                val tvRoom = hotView.findViewById<TextView>(R.id.tv_room_id)
                val tvName = hotView.findViewById<TextView>(R.id.tv_name)

                ImageLoader.load(this, it.recommended_anchor?.cover, ivCover)

                ImageLoader.load(this, it.avatar, ivHead, null)

                tvName?.text = it.realname
                tvRoom?.text = "${it.recommended_anchor?.room_id}"
                hotView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click first enters the anchor's room, then reports through
                        // OnLayUtils using homeGame. Any exception, including a null homeGame, is
                        // caught and printed, so the room entry is unaffected.
                        it.recommended_anchor?.let {
                            RoomUtil.enterRoom(it.room_id)
                        }
                        try {
                            OnLayUtils.onLayRoomList(
                                homeGame!!.product_code,
                                homeGame!!.product_info_id ?: 0, homeGame!!.room_id ?: 0,
                                homeGame!!.room_name,
                                17,
                                homeGame!!.room_type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                viewList.add(hotView)
            }


        }

        background!!.forEach {
            // Entries that pass this test become video players; the rest become centered
            // ImageViews.
            if (it.endsWith("")) {
                val player = CustomJZVideoPlayer(mContext)
                // The player is set up with the proxy URL from VideoSourceHelper, and firstImgUrl
                // is used as the thumbnail of every player built here.
                player.setUp(VideoSourceHelper.getInstance().getProxyUrl(it), 0)
                if (!ObjectUtils.isEmpty(firstImgUrl)) {
                    ImageLoader.load(this@ServiceInfoActivityNew.mContext,
                        firstImgUrl, player.thumbImageView)
                }
                viewList.add(player)
            } else {
                val iv = ImageView(mContext)
                iv.scaleType = ImageView.ScaleType.CENTER
                ImageLoader.load(this@ServiceInfoActivityNew.mContext, it, iv)
                viewList.add(iv)
            }
        }

        // Replaces whatever pages the banner showed before with the freshly built list.
        mBannerHead.setData(viewList)

    }

    override fun onBackPressed() {
        // When the video player library reports that it handled back, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    private fun isFragmentAttached(fragment: Fragment?): Boolean {
        // Null fragments count as not attached; this guard protects the non-null assertions used
        // after it.
        return fragment?.isAdded ?: false
    }

    @OnClick(
        R.id.serviceiInfoAct_guide_entry,
        R.id.iv_close_suspend,
        R.id.serviceInfoAct_guide, com.thyy.az.R.id.iv_back
    )
    fun onClick(view: View?) {
        when (view?.id) {
            // The guide entry hides a visible guide first, then asks the attached details fragment
            // to connect the service.
            R.id.serviceiInfoAct_guide_entry -> {
                if (mGuideLayout.visibility == View.VISIBLE) {
                    hideGuide()
                }
                if (isFragmentAttached(findServiceInfoFragment())) {
                    findServiceInfoFragment()!!
                        .connectService()
                }
            }
            R.id.iv_close_suspend -> {
                StatisticsUtils.trackAdClose(true, "8")
                mLLSuspendView.visibility = View.GONE
                // The close date is stored as a yyyy/MM/dd string under the suspend-close key.
                SharedPrefs.putValue(
                    "key_service_suspend_close_time",
                    DateUtils("yyyy/MM/dd", System.currentTimeMillis()).toString()
                )
            }
            R.id.serviceInfoAct_guide -> {
                hideGuide()
            }

            com.thyy.az.R.id.iv_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews, so EventBus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    private fun handleIntent(intent: Intent) {
        // Shared by initViews and onNewIntent. It refreshes the product code, guide, queue resend,
        // presenter request, tracking and selected tab from whichever intent is current.
        productCode = intent.getStringExtra(productCodeKey)
        setupGuideVisibility()
        if (intent.getBooleanExtra(queueShownKey, false)) {
            QueueManager.getInstance().resendQueueInfo()
        }
        mPresenter.requestAction(productCode)
        refreshServiceInfo()
        trackTab(0)

        // A string extra is tried first and must be numeric, or toInt throws. Intents from
        // launchActivity store an Int, so they fall through to getIntExtra with 0 as the default.
        val tabPosition = intent.getStringExtra(tabPositionKey)
        if (tabPosition != null) {
            mVpFragment.currentItem = tabPosition.toInt()
        } else {
            mVpFragment.currentItem = intent.getIntExtra(tabPositionKey, 0)
        }
        // homeGame is reassigned only after the tabs exist, so it does not change the tab count on
        // a new intent.
        homeGame = intent.getParcelableExtra(detailBeanKey)
    }

    override fun onMenu(tagStr: String) {
        // Tab selection by tag is delegated to the tab layout.
        mTlTabs.selectTab(tagStr)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ActivityRouter.parseIntent(intent, "service_info")
        // setIntent makes later reads of intent, such as setupGuideVisibility and
        // parseIntentExtras, see the new extras. The tabs themselves are not rebuilt, so the tab
        // count stays as first built.
        setIntent(intent)
        handleIntent(intent)
        if (isFragmentAttached(findServiceInfoFragment())) {
            // Existing fragments are told about the new product instead of being recreated.
            findServiceInfoFragment()?.onProductChanged(productCode)
        }
        if (isFragmentAttached(findVoiceRoomFragment())) {
            findVoiceRoomFragment()?.changeGameId(productCode)
        }
        releaseMismatchedQueue()
    }

    override fun onPause() {
        super.onPause()
        // Every banner video is released when the page pauses.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun showImageUrl(statement: String?) {
        // Visitors get the queued visitor tip, and its dismissal advances the queue. Others get
        // the statement only when text is present.
        if (UserUtils.getUserType() == "visitor") {
            addActionQueue(object : ActionQueue.Action {
                override fun execute() {
                    ActivityNavigator.showVisitorTip(mContext as FragmentActivity)?.setOnDismissListener { exeNextAction() }
                }
            })
        } else if (StringUtils.isNotEmpty(statement)) {
            addActionQueue(object : ActionQueue.Action {
                override fun execute() {
                    showStatementDialog(statement)
                }
            })
        }
    }

    override fun showTip(title: String?, desc: String?) {
        addActionQueue(object : ActionQueue.Action {
            override fun execute() {
                // The dialog is shown before its title and content are set; closing it releases
                // the next queued action.
                OvertimeCardDialog(mContext).apply {
                    show()
                    setTitle(title)
                    setContent(desc)
                    setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                            exeNextAction()
                        }
                    })
                }
            }
        })
    }

    override fun chatApply() {
        // Before any service info arrives, the id is null and toString gives the text "null".
        mPresenter.applyChat(serviceInfo?.id.toString())
    }

    /**
     * Delivered on the main thread; it repeats the presenter request and the fragment refresh for
     * the current product.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeRefreshEvent(homeRefreshEvent2: HomeRefreshEvent2) {
        mPresenter.requestAction(productCode)
        refreshServiceInfo()
    }

    override fun registerPageProperties(): Map<String, Any> {
        val map: HashMap<String, Any> = HashMap()
        // Reads productCode with a non-null assertion, so it relies on handleIntent having stored
        // one.
        map["productcode"] = productCode!!

        return map
    }

    private fun releaseMismatchedQueue() {
        val gameInfo = QueueManager.getInstance().getSavedProducts()
        // A saved queue for another product closes its dialog. For example, saved "PRODUCT1" with
        // current "PRODUCT2" dismisses it, while no saved product does nothing.
        if (gameInfo != null && !StringUtils.isEqual(gameInfo.productcode, productCode)) {
            QueueManager.getInstance().dismissDialog()
        }
    }

    private fun showAdBanner(adEvent: AdEvent) {
        // Wraps the event's single picture into a one-item list for the banner dialog.
        val ads: MutableList<AdInfo> = ArrayList()
        val adInfo = AdInfo()
        adInfo.activityImg = adEvent.serviceInfoAd.pic_url
        ads.add(adInfo)
        val adBanner = AdBannerDialog(this, ads)
        adBanner.setOnAdClickListener(object : AdBannerDialog.AdClickListener {
            override fun onAdClick(view: View, info: AdInfo) {
                // Click type "1" opens a web page and "2" opens a native route; any other type
                // only advances the queue and tracks the click.
                if (StringUtils.isEqual(adEvent.serviceInfoAd.click_type, "1")) { //网页跳转
                    WebViewActivity.openWebViewByType(mContext, adEvent.serviceInfoAd.title,
                        adEvent.serviceInfoAd.click_url)
                } else if (StringUtils.isEqual(adEvent.serviceInfoAd.click_type, "2")) { //原生跳转
                    ActivityRouter.open(mContext, adEvent.serviceInfoAd.client_click_url)
                }
                exeNextAction()
                MobclickAgent.onEvent(mContext, "")
                StatisticsUtils.trackAdClick(
                    "1", "10",
                    adInfo.title
                )
            }
        })
        adBanner.setOnAdDismissListener(object : AdBannerDialog.AdDismissListener {
            override fun onAdDismiss(noReminder: Boolean) {
                // Dismissal always advances the queue. Ticking no-reminder stores today's date,
                // which the ad checks read to skip the banner until the next day.
                exeNextAction()
                StatisticsUtils.trackAdDialogClose(noReminder, "10", true)
                if (noReminder) { //假如勾选今日不提醒，则记录当前的日期，第二天再显示
                    AppCache.putCache(
                        "key_service_box_banner_no_reminder_time",
                        DateUtils.today()
                    )
                }
            }
        })
        adBanner.show()
    }

    fun showStatementDialog(value: String?) {
        // Both the text and productCode are asserted non-null. Closing the dialog advances the
        // action queue.
        val statementDialog = ServiceStatementDialog(mContext, value!!, productCode!!)
        statementDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                exeNextAction()
            }
        })
        statementDialog.show()
    }

    fun trackTab(tab_position: Int) {
        // Tab clicks are reported together with the current product code.
        StatisticsUtils.trackTab(
            productCode,
            tab_position
        )
    }

    private fun findVoiceRoomFragment(): VoiceRoomListNewFragment? {
        // Page 1 is returned only when it is a cached VoiceRoomListNewFragment, so a one-tab pager
        // or an uncreated page gives null.
        if (pagerAdapter?.getCachedFragment(1) is VoiceRoomListNewFragment) {
            return pagerAdapter?.getCachedFragment(1) as VoiceRoomListNewFragment
        }
        return null
    }

    private fun findServiceInfoFragment(): ServiceInfoFragmentNew? {
        // Page 0 is returned only once the details fragment has been created and cached by the
        // adapter.
        if (pagerAdapter?.getCachedFragment(0) is ServiceInfoFragmentNew) {
            return pagerAdapter?.getCachedFragment(0) as ServiceInfoFragmentNew
        }
        return null
    }
}
