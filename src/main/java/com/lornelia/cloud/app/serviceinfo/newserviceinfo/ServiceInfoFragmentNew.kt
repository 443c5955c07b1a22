/*
 * Renders one cloud-game product's detail page and reacts to it: description, screenshots, banner,
 * announcement, recommendations, a reservation button, and a bottom bar with connect, reset,
 * logout, overnight and account-assistant controls. The presenter pushes data back through the
 * show* callbacks, and the host ServiceInfoActivityNew supplies server state and may call
 * bindServiceInfo, setBottomLayoutTranY and onProductChanged directly. The fields
 * serverConnection, rental, startMode, officeHelperStatus and gameAccountInfo are shared by
 * showSwitches and refreshAccountAssistant, so whichever callback changes them must redraw both.
 * rental is mirrored per product code in SPUtils. initEvent uses the adapters and exposure helper
 * that initViewAndData creates, so it must run after initViewAndData.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo

import android.content.Intent
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.obtaren.ObtarenAgent
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.accountassistant.AccountAssistantActivity
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantUtil
import com.lornelia.cloud.app.gallery.GalleryActivity
import com.lornelia.cloud.app.home.event.HomeOrderEvent
import com.lornelia.cloud.app.home.event.HomeRefreshEvent2
import com.lornelia.cloud.app.home.module.PictureAdapter
import com.lornelia.cloud.app.queuefloating.QueueManager
import com.lornelia.cloud.app.serviceinfo.fastlogin.GameFastLoginPopup
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.model.QueueJoinEvent
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.model.QueueStateEvent
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.model.QueueTipEvent
import com.lornelia.cloud.app.serviceinfo.tag.MaybeLikeAdapter
import com.lornelia.cloud.app.setting.SettingActivity
import com.lornelia.cloud.app.testserver.TestServerActivity
import com.lornelia.cloud.app.thirdpartycloudgame.tencent.TcgSdkUtils
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.Products
import com.lornelia.cloud.bean.ServiceInfo
import com.lornelia.cloud.bean.ServiceInfoBean
import com.lornelia.cloud.common.ui.callback.ActionCallback
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.model.AccountEvent
import com.lornelia.cloud.event.QueueingEvent
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.extensions.ViewResUtils
import com.lornelia.cloud.extensions.ViewVisibilityUtils
import com.lornelia.cloud.util.ActivityNavigator
import com.lornelia.cloud.util.ClickRouter
import com.lornelia.cloud.util.ClickStatUtils
import com.lornelia.cloud.util.ClickUtil
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.LinkHelper
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.NumberUtils
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SPUtils
import com.lornelia.cloud.util.StringUtils
import com.lornelia.cloud.util.UserUtils
import com.lornelia.cloud.util.ViewUtils2
import com.lornelia.cloud.util.device.screen.ScreenParams
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.ServiceInfoAnnouncementDialog
import com.lornelia.cloud.wiget.view.DiscountSpan
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout
import com.lornelia.cloud.wiget.view.ScrollTextView
import com.lornelia.cloud.wiget.view.banner.BGABanner
import com.lornelia.dlbaselib.util.JsonUtils
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.ParseUtils
import com.lanvivia.voicemodel.callback.SimpleCallback1
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil
import com.lanvivia.voicemodel.exposure.StatManager
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.widget.dialog.AlertDialog
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_service_info_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap

/**
 * Also serves as the BGABanner adapter: setupBanner passes this, and fillBannerItem draws each
 * page.
 */
class ServiceInfoFragmentNew : RootFragment<ServiceInfoPresenter2>(),
    ServiceInfoContract.ServiceInfoPresenter2, BGABanner.Adapter<View, BannerBean> {

    /**
     * Butter Knife binds these views. Several IDs come from com.thyy.az.R instead of the app's R,
     * and onClick must list the same IDs for their clicks to arrive.
     */
    @BindView(R.id.tv_title)
    lateinit var mTvMLTitle: TextView
    @BindView(R.id.rv_maybe_like)
    lateinit var mRvMaybeLike: RecyclerView
    @BindView(R.id.rv_game_picture)
    lateinit var mRvGamePicture: RecyclerView
    @BindView(R.id.tv_desc)
    lateinit var mTvDesc: TextView
    @BindView(R.id.tv_expand_all)
    lateinit var mTvExpandAll: TextView
    @BindView(R.id.tv_announcement)
    lateinit var mTvAnnouncement: ScrollTextView

    @BindView(com.thyy.az.R.id.tv_consituency)
    lateinit var mTvConsituency: TextView
    @BindView(R.id.tv_detail_order)
    lateinit var tvDetailOrder: Button
    @BindView(R.id.rfl_banner)
    lateinit var mRflBanner: RoundAngleFrameLayout
    @BindView(R.id.banner_ad)
    lateinit var mBannerAd: BGABanner
    @BindView(R.id.ll_announcement)
    lateinit var mLlAnnouncement: LinearLayout
    @BindView(R.id.ll_game_desc)
    lateinit var mLlGameDesc: LinearLayout
    @BindView(R.id.ll_game_pic)
    lateinit var mLlGamePic: LinearLayout
    @BindView(R.id.serviceInfoAct_logout)
    lateinit var mLogoutTv: TextView
    @BindView(com.thyy.az.R.id.serviceInfoAct_reset)
    lateinit var mResetTv: TextView
    @BindView(R.id.serviceInfoAct_connect_layout)
    lateinit var mConnectLayout: LinearLayout
    @BindView(com.thyy.az.R.id.serviceInfoAct_connect)
    lateinit var mConnectTv: TextView
    @BindView(R.id.tv_account_assitant_tip)
    lateinit var mTvAccountAssistantTip: TextView
    @BindView(R.id.img_account_assistant_icon)
    lateinit var mImgAccountAssistantIcon: ImageView
    @BindView(R.id.flt_account_assistant)
    lateinit var mFltAccountAssistant: FrameLayout
    @BindView(R.id.serviceInfoAct_overnight_btn)
    lateinit var mOvernightBtn: TextView
    @BindView(R.id.ll_bottom_layout)
    lateinit var mLlBottomLayout: LinearLayout

    /**
     * The host activity, cast in initViewAndData. Many methods dereference it with !!, so they
     * must not run before that cast.
     */
    private var serviceInfoActivity: ServiceInfoActivityNew? = null
    /**
     * Read from the arguments and replaced by onProductChanged. It keys the saved assistant
     * account, the rental preference and the filtering of incoming events.
     */
    var mCurProductCode: String? = null
    /**
     * Set by showServiceInfo. openSettingOrTest does nothing for a logged-in user until it is
     * present, because it needs its resid.
     */
    private var serviceInfo: ServiceInfo? = null
    /**
     * Set only by bindServiceInfo. While it is null, refreshOrderButton falls back to
     * homeGameBean, and the dialogs and tracking receive nulls.
     */
    private var serviceInfoBean: ServiceInfoBean? = null
    /**
     * Starts as an empty response and is replaced in showConnection. Its c_id, op_type and
     * time_slot_in decide button labels and what logout or reset do. A c_id of 0 is treated as no
     * server.
     */
    private var serverConnection = ServerConnectionRes()
    private lateinit var mPictureAdapter: PictureAdapter
    private lateinit var mMaybeLikeAdapter: MaybeLikeAdapter
    private var exposureHelper: EntertainCacheUtil? = null
    /**
     * Built from the first product in showServiceInfo. Its gcode is compared in
     * shouldReplaceAccount, and it is cloned when an AccountEvent of type 2 arrives.
     */
    private var gameAccountInfo: GameAccountInfo? = null
    /**
     * Last values given to showSwitches. showServiceInfo replays them, and refreshAccountAssistant
     * shows the assistant only while serverRunning is true.
     */
    private var serverRestarting = false
    private var serverRunning = false
    private var accountAssistantPopup: GameFastLoginPopup? = null
    /**
     * Recomputed by every refreshAccountAssistant call. It is false unless a saved or rented
     * account is shown as selected, and it is passed to updateConnectState.
     */
    private var accountAssistantOn = false
    /**
     * Holds an offset requested before the bottom layout was bound. initViewAndData applies it
     * negated.
     */
    private var bottomLayoutTranY = 0f
    /**
     * Stays -1 until showServiceInfo reads start_mode from the first product. In showSwitches, -1
     * and 0 both get the cloud-start label.
     */
    private var startMode = -1
    /**
     * Set by showBanner. It is copied into the GameAccountInfo built later, and pushed into an
     * existing one immediately.
     */
    private var gamePostfix = ""
    /**
     * In-memory copy of the "key_rental_number<productCode>" preference. updateRental keeps the
     * two in step, and showServiceInfo may override it from officeHelperStatus without persisting.
     */
    private var rental = false
    /**
     * Server-supplied status compared against "1", "2" and "3". "1" forbids rental, "2" forces it,
     * and "3" follows the saved account.
     */
    private var officeHelperStatus: String? = null
    private var isAccountHelper: String? = null
    /**
     * Parsed only when the product list is empty, and passed to the popup's refresh.
     */
    private var gameAccountTotal = 0
    private var homeGameBean: HomeGameBean? = null

    /**
     * Reservation values copied by refreshOrderButton. userOrder == 1 blocks orderService from
     * sending again.
     */
    private var isOrder = 0
    private var userOrder = 0

    private var defaultOrder = 0
    private var productInfoId: Int? = null

    /**
     * Property getters, so each use reads the fragment's current context, activity and instance.
     * requireActivity throws when detached.
     */
    private val appContext get() = mContext
    private val mActivity get() = requireActivity()
    private val mFragment get() = this

    /**
     * Subscribes to bus events and wires list clicks. The adapters and exposureHelper must already
     * exist, so initViewAndData has to run first.
     */
    override fun initEvent() {
        // Only events whose product code matches the current one are handled. Type 1 removes the
        // saved account, type 2 saves the event's account, and type 3 removes it unless the status
        // is "2".
        presenter.addRxBusSubscribe(AccountEvent::class.java,
            Consumer<AccountEvent> { event ->
                if (!TextUtils.isEmpty(event.productCode) && mCurProductCode == event.productCode) {
                    if (1 == event.type) {
                        AccountAssistantUtil.removeAccount(appContext, mCurProductCode)
                        refreshAccountAssistant()
                    } else if (2 == event.type) {
                        if (event.gameAccountInfo != null) {
                            // Stamps the current start mode on the incoming account before it is
                            // stored.
                            event.gameAccountInfo.startmode = startMode
                        }
                        // When the product's own game info and start mode are known, a JSON round
                        // trip gives a separate copy of gameAccountInfo, so the field itself is
                        // not changed. The copy keeps the game's launch data, takes the
                        // credentials, name, icon, region and extra from the event, and is marked
                        // neither platform nor official.
                        if (gameAccountInfo != null && startMode != -1
                        ) {
                            val info = JsonUtils.fromJson(
                                JsonUtils.toJson(gameAccountInfo),
                                GameAccountInfo::class.java
                            )
                            info.isPlatform = false
                            info.isOffical = false
                            info.gaccount =
                                event.gameAccountInfo.gaccount
                            info.gpasswd =
                                event.gameAccountInfo.gpasswd
                            info.gamename =
                                event.gameAccountInfo.gamename
                            info.imgicon =
                                event.gameAccountInfo.imgicon
                            info.is_region =
                                event.gameAccountInfo.is_region
                            info.extra =
                                event.gameAccountInfo.extra
                            AccountAssistantUtil.saveAccount(appContext, mCurProductCode, info)
                        } else {
                            AccountAssistantUtil.saveAccount(appContext, mCurProductCode, event.gameAccountInfo)
                        }
                        // A personally saved account replaces any rental, so the rental flag and
                        // its preference are cleared before the assistant is redrawn.
                        if (rental) {
                            updateRental(false)
                        }
                        refreshAccountAssistant()
                    } else if (3 == event.type) {
                        // With status "2", showServiceInfo forces rental on, so this event leaves
                        // both the account and the rental alone.
                        if ("2" != officeHelperStatus) {
                            AccountAssistantUtil.removeAccount(appContext, mCurProductCode)
                            updateRental(false)
                            refreshAccountAssistant()
                        }
                    }
                }
            })
        // Opens the gallery at the tapped index with the adapter's whole image list. Fast repeat
        // taps are ignored.
        mPictureAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickUtil.isFastClick()) {
                GalleryActivity.startImageList(
                    appContext, position,
                    mPictureAdapter.getData() as ArrayList<String>
                )
            }
        }
        // Whenever queueing starts and the saved queued product is this one, the queueing label
        // goes on the overnight button if that product shows overnight, and on the connect button
        // otherwise. The end of showSwitches repeats this check.
        presenter.addRxBusSubscribe(QueueingEvent::class.java, Consumer<QueueingEvent> {
            val queueProxy = QueueManager.getInstance()
            val products: Products? = queueProxy.getSavedProducts()
            if (products != null && StringUtils.equals(
                    products.getProductcode(),
                    mCurProductCode
                )
            ) {
                if (products.isShowOvernight) {
                    mOvernightBtn.text = getString(R.string.queueing)
                } else {
                    mConnectTv.text = getString(R.string.queueing)
                }
            }
        })
        // A recommended game opens a new detail activity for its product code. The current
        // activity is finished first, so the page is replaced rather than stacked.
        mMaybeLikeAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickUtil.isFastClick()) {
                val intent = Intent()
                intent.putExtra(
                    "product_code",
                    (mMaybeLikeAdapter.getData().get(position) as MaybeLikeProductBean.ProductBean).product_code
                )
                intent.setClass(activity!!, ServiceInfoActivityNew::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity!!.finish()
                startActivity(intent)
                ObtarenAgent.track(
                    AppInfo.getContext(), "recommend_game", mapOf(
                        "productcode" to (mMaybeLikeAdapter.getData()[position] as MaybeLikeProductBean.ProductBean).product_code,
                        "title" to (mMaybeLikeAdapter.getData()[position] as MaybeLikeProductBean.ProductBean).product_name,
                        "share_get_positionc" to (mMaybeLikeAdapter.getData()[position] as MaybeLikeProductBean.ProductBean).event_id.toString(),
                        "eventtype" to ResourceUtils.getString(R.string.click)
                    )
                )
            }
        }
        // Reports each recommendation item the exposure helper sees, sending the item's JSON under
        // report type 62.
        if (exposureHelper != null) {
            exposureHelper!!.bindRecyclerView(
                mRvMaybeLike
            ) { pos, tag, isVisible, isClick ->
                StatManager.getInstance()
                    .report(
                        62,
                        GsonHelper.getGson().toJson(mMaybeLikeAdapter.getData()[pos]),
                        "\u6e38\u620f\u63a8\u8350",
                        "\u6e38\u620f\u63a8\u8350"
                    )
            }
        }
    }

    /**
     * Fills the recommendation title and replaces the adapter's data with the bean's list.
     */
    override fun showMaybeLike(bean: MaybeLikeProductBean) {
        mTvMLTitle.setText(bean.title)
        mMaybeLikeAdapter.setNewData(bean.list)
    }

    /**
     * Delivered on the main thread through EventBus. A join re-enables auto-connect on the
     * presenter. A tip only resets the connect label to the game-start text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueueEvent(e: QueueStateEvent) {
        if (e is QueueJoinEvent) {
            presenter.setAutoConnect(true)
        } else if (e is QueueTipEvent) {
            mConnectTv.text = getString(R.string.service_start_game)
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_service_info_new
    }

    override fun initViewAndData() {
        // Paired with the unregister in onDestroy. Registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        serviceInfoActivity = mActivity as ServiceInfoActivityNew
        if (arguments != null) {
            mCurProductCode = arguments!!.getString(PRODUCT_CODE_KEY)
            homeGameBean = arguments!!.getParcelable(detailBeanKey)
        }
        mPictureAdapter = PictureAdapter()
        // Items count as exposed within the screen height minus 150 pixels. For example, on a
        // 1920-pixel screen the offset is 1770.
        exposureHelper = EntertainCacheUtil("\u670d\u52a1\u8be6\u60c5", 0)
        exposureHelper!!.setExposureOffset(ScreenParams.screenHeight - 150)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so both lists scroll sideways.
        mRvGamePicture.setLayoutManager(LinearLayoutManager(appContext, 0, false))
        mPictureAdapter.bindToRecyclerView(mRvGamePicture)
        mMaybeLikeAdapter = MaybeLikeAdapter()
        mRvMaybeLike.setLayoutManager(LinearLayoutManager(appContext, 0, false))
        mMaybeLikeAdapter.bindToRecyclerView(mRvMaybeLike)
        // Restores the rental choice saved for this product before any server data arrives.
        rental = SPUtils.get("key_rental_number$mCurProductCode", false) as Boolean
        mLlBottomLayout.translationY = -bottomLayoutTranY
        // At this point serviceInfoBean is normally still null, so the reservation button is drawn
        // from the homeGameBean in the arguments.
        refreshOrderButton()
        // The detail may have answered before the pager made this page.
        serviceInfoActivity!!.serviceInfo?.let { bindServiceInfo(it) }
        initRequest()
    }

    /**
     * Hands the current product code to the presenter's showError.
     */
    override fun loadData() {
        presenter.showError(mCurProductCode)
    }

    /**
     * The collapsed state is 4 lines and the expanded state is Int.MAX_VALUE, matching what
     * bindServiceInfo leaves after its layout check. The link text swaps to match.
     */
    fun toggleDescExpand() {
        if (ObjectUtils.isNotEmpty(activity) && ObjectUtils.isNotEmpty(context)) {
            if (this::mTvDesc.isInitialized) {
                if (mTvDesc.getMaxLines() == Int.MAX_VALUE) {
                    mTvDesc.setMaxLines(4)
                    mTvExpandAll.text = ResourceUtils.getString(R.string.expand_all)
                } else {
                    mTvDesc.setMaxLines(Int.MAX_VALUE)
                    mTvExpandAll.text = ResourceUtils.getString(R.string.expand_back)
                }
            }
        }
    }

    /**
     * Missing bean or announcement data yields null title, subhead and content, but the dialog is
     * still shown.
     */
    fun showAnnouncementDialog() {
        if (!ClickUtil.isFastClick()) {
            val dialogContext = appContext
            val title =
                if (serviceInfoBean == null || serviceInfoBean!!.announcement == null) null else serviceInfoBean!!.announcement!!.getTitle()
            val subhead =
                if (serviceInfoBean == null || serviceInfoBean!!.announcement == null) null else serviceInfoBean!!.announcement!!.getSubhead()
            val content =
                if (serviceInfoBean == null || serviceInfoBean!!.announcement == null) null else serviceInfoBean!!.announcement!!.getContent()
            ServiceInfoAnnouncementDialog(dialogContext, title, subhead, content).show()
        }
    }

    @OnClick(
        R.id.flt_account_assistant, com.thyy.az.R.id.tv_consituency, com.thyy.az.R.id.serviceInfoAct_connect,
        com.thyy.az.R.id.serviceInfoAct_reset, R.id.serviceInfoAct_logout, R.id.serviceInfoAct_overnight_btn,
        R.id.tv_expand_all, R.id.tv_announcement, R.id.tv_detail_order
    )
    /**
     * Routes every bound click by view ID. IDs not listed do nothing.
     */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_expand_all
            -> toggleDescExpand()
            com.thyy.az.R.id.serviceInfoAct_connect
            -> connectService()
            R.id.serviceInfoAct_logout
            -> logoutClicked()
            com.thyy.az.R.id.serviceInfoAct_reset
            -> resetClicked()
            R.id.serviceInfoAct_overnight_btn
            -> overnightModeClicked()
            R.id.tv_announcement
            -> showAnnouncementDialog()
            R.id.flt_account_assistant
            -> connectAddClicked()
            R.id.tv_detail_order -> orderService()
            com.thyy.az.R.id.tv_consituency
            -> openSettingOrTest()
        }
    }

    /**
     * Sends the reservation only when the user has not reserved and an id is known. The result
     * returns through showOrderDetail.
     */
    fun orderService() {
        if (userOrder != 1) {
            productInfoId?.let { presenter.setStatus(it) }
        }
    }

    /**
     * One-button confirmation. It is skipped when the fragment has no activity or context.
     */
    fun showOrderSuccessDialog() {
        if (!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(context)) {
            val dialog = AlertDialog(context)
            dialog.setTitleText(resources.getString(R.string.home_ordered_sucess))
            dialog.setConfirmText(resources.getString(R.string.home_ordered_sucess_ok))
            dialog.setHintText(resources.getString(R.string.home_ordered_sucess_hint))
            dialog.setCancelBtnVisible(false)
            dialog.setOnConfirmClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * With no saved accounts and status "1", goes straight to the assistant activity, passing the
     * game's gcode or -1. Otherwise it needs a valid safety code, refuses under status "2", then
     * opens a popup above the assistant button.
     */
    fun connectAddClicked() {
        if (ClickUtil.isFastClick()) {
            return
        }
        val accountInfoList = AccountAssistantUtil.getAccountList(appContext)
        if ((accountInfoList == null || accountInfoList.size == 0) && "1" == officeHelperStatus
        ) {
            AccountAssistantActivity.launch(
                activity,
                mCurProductCode,
                "",
                null,
                startMode,
                gameAccountInfo?.gcode ?: -1
            )
            return
        }
        if (!AccountAssistantActivity.checkSafetyCodeAvailable(appContext)) {
            return
        }
        if ("2" == officeHelperStatus) {
            showToast(getString(R.string.account_assistant_force_offical))
            return
        }
        // The popup and its listener are created once and reused. Later calls only refresh what it
        // shows.
        if (accountAssistantPopup == null) {
            accountAssistantPopup =
                GameFastLoginPopup(appContext, mCurProductCode)
            accountAssistantPopup!!.setOnAccountSelectedListener(GameFastLoginPopup.OnAccountSelectedListener { info ->
                if (TextUtils.isEmpty(mCurProductCode)) {
                    return@OnAccountSelectedListener
                }
                if (info != null) {
                    // A non-official account needs the privacy agreement first, so it goes to the
                    // assistant activity with the reading prompt and nothing is saved here. An
                    // official account turns rental on, and a personal account turns it off,
                    // before saving.
                    info.startmode = startMode
                    if (!SPUtils.getValue(
                            "key_account_assitant_agree_privacy",
                            false
                        )!! && !info.isOffical
                    ) {
                        AccountAssistantActivity.launch(
                            activity,
                            mCurProductCode,
                            getString(R.string.account_assistant_read_tips),
                            info,
                            startMode,
                            gameAccountInfo?.gcode ?: -1
                        )
                        return@OnAccountSelectedListener
                    }
                    if (info.isOffical) {
                        updateRental(true)
                    } else {
                        updateRental(false)
                    }
                    AccountAssistantUtil.saveAccount(appContext, mCurProductCode, info)
                } else {
                    // A null selection clears the choice. An active rental is switched off and
                    // tracked with action "3", then the saved account is removed.
                    if (rental) {
                        updateRental(false)
                        trackRentAction("3")
                    }
                    AccountAssistantUtil.removeAccount(appContext, mCurProductCode)
                }
                refreshAccountAssistant()
                accountAssistantPopup!!.dismiss()
            })
        }
        // Every opening refreshes the selection and contents, since both can change between
        // openings.
        accountAssistantPopup!!.setSelectedAccount(AccountAssistantUtil.getAccount(appContext, mCurProductCode))
        accountAssistantPopup!!.refresh(startMode, officeHelperStatus, gameAccountInfo, gameAccountTotal)
        // A negative y offset lifts the popup above its anchor. For an anchor 120 pixels tall, px5
        // = 5 and a popup 400 pixels tall, yoff is -525, so the popup's bottom sits 5 pixels above
        // the anchor's top.
        accountAssistantPopup!!.showAsDropDown(
            mFltAccountAssistant, 0, -(mFltAccountAssistant.height + resources.getDimensionPixelOffset(
                R.dimen.px5
            ) + accountAssistantPopup!!.getPopupHeight())
        )
        serviceInfoActivity!!.trackTab(7)
    }

    /**
     * Starts the game normally, with the overnight flag false and tracking mode "0".
     * overnightModeClicked is the same call with true and "2". It stops early when the presenter's
     * handleFangkuaiStatus returns false.
     */
    fun connectService() {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (!presenter.handleFangkuaiStatus(mCurProductCode)) {
            return
        }
        // Saves the product icon URL under the key the floating window reads. It is null when the
        // detail has not arrived yet.
        SPUtils.putValue(
            "KEY_FLOATING_IMG_URL", if (null
                == serviceInfoBean
            ) null else serviceInfoBean!!.product_info_icon
        )

        presenter.updateConnectState(
            serviceInfoActivity!!.getServerState(),
            rental,
            accountAssistantOn,
            startMode,
            false
        )
        serviceInfoActivity?.trackTab(6)
        ClickStatUtils.trackStartGame(
            if (null
                == serviceInfoBean
            ) null else serviceInfoBean!!.product_info_name,
            "0",
            "\u8be6\u60c5\u9875",
            if (serviceInfoBean == null) null else serviceInfoBean!!.product_code
        )
    }

    /**
     * A guest is sent to settings. A logged-in user opens the test-server page for this resid, and
     * nothing happens before serviceInfo exists, not even the tracking.
     */
    fun openSettingOrTest() {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (!UserUtils.isLoggedIn()) {
            SettingActivity.start(appContext)
        } else {
            if (null
                == serviceInfo
            ) {
                return
            }
            TestServerActivity.launchWithResId(
                appContext, serviceInfo!!.getResid()
            )
        }
        serviceInfoActivity!!.trackTab(4)
    }

    /**
     * Only two cases act. With op_type 1 and time_slot_in 0 or 2, the presenter's showPrice gets
     * the c_id and the logout is tracked. With time_slot_in 1, showNotice gets the c_id. Any other
     * combination does nothing.
     */
    fun logoutClicked() {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (ObjectUtils.isEmpty(serverConnection)) {
            return
        }
        if (serverConnection.getOp_type() == 1 &&
            (serverConnection.getTime_slot_in() == 0 || serverConnection.getTime_slot_in() == 2)
        ) {
            if (ObjectUtils.isEmpty(serverConnection.getC_id())) {
                return
            }
            presenter.showPrice("" + serverConnection.getC_id())
            val map: MutableMap<String, Any?> = HashMap(1)
            map["service_logout_event_position"] = "1"
            ObtarenAgent.track(appContext, "service_logout", map)
            return
        }
        if (serverConnection.getTime_slot_in() == 1) {
            if (ObjectUtils.isEmpty(serverConnection.getC_id())) {
                return
            }
            presenter.showNotice(serverConnection.getC_id().toString())
        }
    }

    /**
     * Refused with a toast while restarting. A c_id of 0 means no server, so nothing is asked.
     */
    fun resetClicked() {
        if (ClickUtil.isFastClick()) {
            return
        }
        if (serverRestarting) {
            showToast(getString(R.string.restarting_do_later))
            return
        }
        if (serverConnection.getC_id() != 0) {
            presenter.showMessage(serverConnection.getC_id().toString(), rental)
        }
    }

    fun overnightModeClicked() {
        if (ClickUtil.isFastClick()) {
            return
        }
        presenter.updateConnectState(
            serviceInfoActivity!!.getServerState(),
            rental,
            accountAssistantOn,
            startMode,
            true
        )
        val map: MutableMap<String, Any> = HashMap(1)
        map["connecting_promotion_period"] = "1"
        ObtarenAgent.track(appContext, "connecting_promotion_period", map)
        serviceInfoActivity?.trackTab(6)
        ClickStatUtils.trackStartGame(
            if (null
                == serviceInfoBean
            ) null else serviceInfoBean!!.product_info_name,
            "2",
            "\u8be6\u60c5\u9875",
            if (null
                == serviceInfoBean
            ) null else serviceInfoBean!!.product_code
        )
    }

    /**
     * The offset is applied negated, moving the bar up by tranY. Before binding it is only stored,
     * and initViewAndData applies it.
     */
    fun setBottomLayoutTranY(tranY: Float) {
        if (this::mLlBottomLayout.isInitialized) {
            mLlBottomLayout.translationY = -tranY
        } else {
            bottomLayoutTranY = tranY
        }
    }

    /**
     * Switches to another product, redraws the assistant, records whether any assistant account
     * exists in the user profile, flushes the analytics, then calls initRequest.
     */
    fun onProductChanged(productCode: String?) {
        this.mCurProductCode = productCode
        refreshAccountAssistant()
        val accountInfoList = AccountAssistantUtil.getAccountList(appContext)
        val map: MutableMap<String, Any> = HashMap()
        map.put("isusegameassistant", accountInfoList != null && accountInfoList.size > 0)
        ObtarenAgent.profileSet(AppInfo.getContext(), map)
        ObtarenAgent.flush(AppInfo.getContext())
        initRequest()
    }

    override fun showBanner(postfix: String?) {
        // Null or empty becomes "", so gamePostfix is never null.
        gamePostfix = if (postfix == null || postfix.length == 0) "" else postfix
        gameAccountInfo?.setGame_postfixt(gamePostfix)
    }

    /**
     * Ignores blank input and servers other than the current c_id. For a match it shows stopped,
     * not restarting, whatever the state string holds.
     */
    fun onServerStateChanged(cId: String, state: String) {
        if (TextUtils.isEmpty(cId) || TextUtils.isEmpty(state)) {
            return
        }
        if (cId != serverConnection.getC_id().toString()
        ) {
            return
        }
        showSwitches(false, false)
    }

    /**
     * Stores the service info and derives rental and the launch data from it. It then requests the
     * game info and redraws both the assistant and the bottom buttons.
     */
    override fun showServiceInfo(info: ServiceInfo) {
        serviceInfo = info
        val productList = info.getGameList()
        officeHelperStatus = info.getOffice_helper_status()
        isAccountHelper = info.getIs_account_helper()
        // Status "1" rules out rental at once. The branches below only set it for "2" and "3", or
        // clear it when there are no products.
        val isUsingOfficialAccount = "1" == officeHelperStatus
        if (isUsingOfficialAccount) {
            rental = false
        }
        if (!ListUtils.isEmpty(productList)) {
            // Only the first product is used for the start mode and launch parameters.
            val productBean = productList[0]
            startMode = productBean.start_mode
            // An empty g_mark becomes -1. Otherwise the string is parsed as an integer.
            val g_mark =
                if (TextUtils.isEmpty(productBean.getG_mark())) -1 else Integer.valueOf(
                    productBean.getG_mark()
                )
            val s_mark = productBean.getS_mark()
            val g_name = productBean.getG_name()
            val g_path = productBean.getG_path()
            val g_path_pre = productBean.getG_path_pre()
            val g_window_title = productBean.getG_window_title()
            val g_window_class = productBean.getG_window_class()
            val process_name = productBean.getProcess_name()
            val version = productBean.getVersion()
            val key_id = productBean.getKey_id()
            val force_pointer_mode = productBean.getForce_pointer_mode()
            val start_mode = productBean.getStart_mode()
            val is_archive = productBean.getIs_archive()
            val app_key = productBean.getApp_key()
            val keyboardStr =
                ParseUtils.listToString(productBean.getKeyboard_txt())
            val postfix = gamePostfix
            gameAccountInfo = GameAccountInfo(
                g_mark, s_mark, g_name, g_path, g_path_pre, g_window_title, g_window_class,
                process_name, version, key_id, true, force_pointer_mode, start_mode, is_archive,
                app_key, keyboardStr, postfix
            )
            // For "3", rental follows the saved account's official flag, and is on when no account
            // is saved. Other statuses keep the value already loaded.
            if ("2" == officeHelperStatus) {
                rental = true
            } else if ("3" == officeHelperStatus) {
                val savedAccountInfo =
                    AccountAssistantUtil.getAccount(AppInfo.getContext(), mCurProductCode)
                GSLog.info(
                    "account isRent00 = " + rental + " , " + if (savedAccountInfo == null) "null" else savedAccountInfo.isOffical
                )
                if (null == savedAccountInfo) {
                    rental = true
                } else {
                    rental = savedAccountInfo.isOffical
                }
            }
        } else {
            rental = false
            // This local shadows the field. A null or blank total becomes "0" before parsing, so
            // "" gives 0.
            var gameAccountTotal = info.getGameAccountTotal()
            gameAccountTotal = if (gameAccountTotal == null || gameAccountTotal.isBlank()) "0"
            else info.getGameAccountTotal()
            this.gameAccountTotal = Integer.valueOf(gameAccountTotal)
        }

        // Asks the presenter for this product's info under the channel id. A null product code is
        // sent as "".
        presenter.showGameInfo(
            "product_info", PartnerUtil.getChannelId(),
            if (info.getProductcode() == null) "" else info.getProductcode()
        )
        // Replays the last server flags, because the values set above change the labels and
        // assistant state.
        refreshAccountAssistant()
        showSwitches(serverRunning, serverRestarting)
    }

    override fun showOrderDetail(bean: HomeOrderBean) {
        // On success shows the dialog, posts both home events so other screens refresh, and tracks
        // the reservation. A null bean or a false ret shows the failure toast.
        if (ObjectUtils.isNotEmpty(bean) && bean.isRet) {
            showOrderSuccessDialog()
            EventBus.getDefault().post(HomeOrderEvent())
            EventBus.getDefault().post(HomeRefreshEvent2())
            StatisticsUtils.trackOrder(
                serviceInfoBean?.product_info_name,
                serviceInfoBean?.product_code,
                "\u8be6\u60c5\u9875\u5185"
            )
        } else {
            ToastUtil.show(resources.getString(R.string.home_ordered_fail))
        }
    }

    /**
     * Caches the flags and tells the host activity the state. While the first flag is true, reset
     * and logout are hidden and the settings/test entry is shown, with the connect button narrowed
     * to px232 instead of px301.
     */
    override fun showSwitches(serverRental: Boolean, restarting: Boolean) {
        if (ObjectUtils.isEmpty(activity)) {
            return
        }
        serverRunning = serverRental
        serverRestarting = restarting
        serviceInfoActivity!!.setServerState(serverRental)
        mResetTv.setVisibility(if (serverRental) View.GONE else View.VISIBLE)
        mLogoutTv.setVisibility(if (serverRental) View.GONE else View.VISIBLE)
        mTvConsituency.setVisibility(if (!serverRental) View.GONE else View.VISIBLE)
        // While restarting, the assistant is hidden, the button shows the restarting style and is
        // not clickable, and refreshAccountAssistant is skipped.
        if (restarting) {
            mFltAccountAssistant.setVisibility(View.GONE)
            mConnectTv.text = getString(R.string.restarting)
            mConnectTv.background =
                resources.getDrawable(R.drawable.shape_reseting_btn)
        } else {
            // For time_slot_in other than 1, the label depends on the start mode: -1 and 0 give
            // the cloud-start text, and any other mode the game-start text.
            if (serverConnection.getTime_slot_in() != 1) {
                if (-1 == startMode || 0 == startMode) {
                    mConnectTv.text = getString(R.string.service_start_cloud)
                } else {
                    mConnectTv.text = getString(R.string.service_start_game)
                }
                mConnectTv.background =
                    resources.getDrawable(R.drawable.selector_login_btn)
            } else {
                // For time_slot_in 1, the discount label is styled by DiscountSpan from index 4 to
                // its end, at a size of px25.
                val builder =
                    SpannableStringBuilder(getString(R.string.use_discount))
                val textSize = resources.getDimension(R.dimen.px25).toInt()
                val sizeSpan = DiscountSpan(textSize)
                builder.setSpan(
                    sizeSpan, 4, builder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mConnectTv.text = builder
                mConnectTv.background =
                    resources.getDrawable(R.drawable.dl_shape_overnight_btn_bg)
            }
            refreshAccountAssistant()
        }

        mConnectTv.setClickable(!restarting)
        val params = mConnectTv.getLayoutParams() as LinearLayout.LayoutParams
        params.width =
            if (serverRental) resources.getDimensionPixelOffset(R.dimen.px232) else resources.getDimensionPixelOffset(
                R.dimen.px301
            )
        mConnectTv.setLayoutParams(params)
        // Logout reads as release for op_type 1 outside time slot 1, and as change-server inside
        // it. Otherwise the label is left as it was.
        if (serverConnection.getTime_slot_in() != 1) {
            if (serverConnection.getOp_type() == 1) {
                mLogoutTv.text = getString(R.string.release_computer)
            }
        } else {
            mLogoutTv.text = getString(R.string.changeServer)
        }
        // Runs after the label logic so its overrides win. The queueing check below runs last, so
        // the queueing label wins over both.
        refreshConnectButtons()
        val queueProxy = QueueManager.getInstance()
        val products: Products? = queueProxy.getSavedProducts()
        if (products != null && StringUtils.equals(
                products.getProductcode(),
                mCurProductCode
            )
        ) {
            if (products.isShowOvernight) {
                mOvernightBtn.text = getString(R.string.queueing)
            } else {
                mConnectTv.text = getString(R.string.queueing)
            }
        }
    }

    /**
     * A null response only shows the running state. Otherwise the response is stored and the state
     * drawn. showSwitches may run several times here, and the last call decides.
     */
    override fun showConnection(res: ServerConnectionRes?) {
        if (null == res) {
            showSwitches(true, false)
            return
        }
        serverConnection = res
        showSwitches(true, false)
        when (serverConnection.getOp_type()) {
            // With op_type 1 the server is shown as stopped, and as restarting only when op_status
            // is exactly 3. Then the fixed-service hint may appear.
            1 -> {
                if (res.getServer_info() != null) {
                    val op_status = res
                        .getServer_info()?.getOp_status()
                    showSwitches(false, op_status != null && op_status == 3)
                } else {
                    showSwitches(false, false)
                }
                showFixedServiceHint()
            }
            2 -> {
                showSwitches(true, false)
            }
        }
        // The overnight button stays visible only when is_time_slot is 1 and op_type is not 1.
        val hideOvernightBtn = serverConnection.is_time_slot() != 1 || 1 == serverConnection.getOp_type()
        ViewUtils2.setGone(hideOvernightBtn, mOvernightBtn)
    }

    /**
     * Shows the follow-up dialog at most once after a repair. The stored millisecond time must be
     * within 15 minutes (900000 ms), and the key is cleared before showing. For example, a time
     * stored 10 minutes ago gives 600000 and shows the dialog. An older one leaves the key and
     * shows nothing.
     */
    private fun showFixedServiceHint() {
        if (ObjectUtils.isEmpty(activity)) {
            return
        }
        if (ObjectUtils.isEmpty(context)) {
            return
        }
        val lastTime = SPController.getInstance().getString(
            "key_last_fixed_service_time", ""
        )
        if (TextUtils.isEmpty(lastTime)) {
            return
        }
        if (System.currentTimeMillis() - NumberUtils.toLong(lastTime) < 1000 * 60 * 15) {
            SPController.getInstance().setStringValue("key_last_fixed_service_time", "")

            val commitDialog = HintDialog(appContext)
            commitDialog.setContent(getString(R.string.prompt_to_ask_if_the_problem_is_solved))
            commitDialog.setButtonText(
                resources.getString(R.string.tip_action_fixed_success),
                resources.getString(R.string.tip_action_fixed_failed)
            )
            commitDialog.setListener(object : HintDialog.HintListener {
                override fun onHintBtnClicked(which: Int) {
                    // Button 2 asks to reset the server and tracks the restart, adding product,
                    // saved server IP and idc when a product code exists. Button 1 only logs an
                    // event.
                    when (which) {
                        2 -> {
                            requestReset(serverConnection.getC_id().toString())
                            MobclickAgent.onEvent(appContext, "XF_03")
                            val data: MutableMap<String, Any?> = HashMap(3)
                            if (!TextUtils.isEmpty(mCurProductCode)) {
                                data["product_code"] = mCurProductCode
                                data["serverIp"] = SPController.getInstance().getString(
                                    mCurProductCode, ""
                                )
                                data["idc"] = SPController.getInstance().getString(
                                    "key_idc_id_$mCurProductCode", ""
                                )
                            }
                            ObtarenAgent.track(AppInfo.getContext(), "restart", data)
                        }
                        1 -> MobclickAgent.onEvent(appContext, "XF_02")
                    }
                }
            })
            commitDialog.show()
        }
    }

    /**
     * Resets only after the user confirms the dialog. presenter is null-checked inside the
     * callback, which runs later.
     */
    private fun requestReset(cId: String?) {
        if (ObjectUtils.isEmpty(activity)) {
            return
        }
        ActivityNavigator.showConfirmDialog(
            appContext, getString(R.string.dl_tip_reset_could_pc),
            object : ActionCallback {
                override fun callback() {
                    presenter?.resetServer(cId)
                }
            })
    }

    /**
     * Sends one tracking event, with the action string as its only property.
     */
    private fun trackRentAction(rentAction: String?) {
        val map: MutableMap<String, Any?> = HashMap(1)
        map.put("rentaccount_action", rentAction)
        ObtarenAgent.track(AppInfo.getContext(), "rentaccount_action", map)
    }

    /**
     * An empty list leaves the banner untouched. A destroyed activity stops the setup. Clicks go
     * through ClickRouter with the service_details_ad source, and autoplay runs only with more
     * than one item.
     */
    @RequiresApi(17)
    fun setupBanner(list: List<BannerBean>) {
        if (!ListUtils.isEmpty(list)) {
            if (mActivity.isDestroyed()) {
                return
            }
            mBannerAd.setDelegate(BGABanner.Delegate<View, Any?> { banner, thisView, model, position ->
                ClickRouter.handleBannerClick(
                    mActivity, model as BannerBean, "service_details_ad",
                    "service_details_ad"
                )
            })
            mBannerAd.setAdapter(this)
            // The banner height is the value from that call, minus px62, divided by 4. For
            // example, 1080 minus 62 gives 1018, and 1018 / 4 truncates to 254.
            val height = ((com.kf5.sdk.e.h.a_2.d()
                .toFloat() - ViewResUtils.getPixelOffset(R.dimen.px62)) / 4).toInt()
            mRflBanner.getLayoutParams().height = height
            mBannerAd.setData(list, null)
            mBannerAd.setAutoPlayAble(list.size > 1)
        }
    }

    /**
     * Can be called by the host before this fragment's views are bound, so each view block checks
     * isInitialized and is skipped otherwise. The bean is still stored, and the reservation button
     * redraws at the end.
     */
    @RequiresApi(17)
    fun bindServiceInfo(bean: ServiceInfoBean) {
        serviceInfoBean = bean
        refreshConnectButtons()
        // Saves the icon and product code for other screens. A null icon is stored as "".
        SPUtils.putValue(
            "queue_main_img",
            if (bean.product_info_icon == null) "" else bean.product_info_icon
        )
        SPUtils.putValue(
            "my_current_product_code",
            bean.product_code
        )
        if (this::mLlGameDesc.isInitialized) {
            // Each visibility call receives whether the matching content is empty.
            with(ViewVisibilityUtils) { mLlGameDesc.setVisibility(ObjectUtils.isEmpty(bean.desc)) }
        }

        if (this::mRflBanner.isInitialized) {
            if (ObjectUtils.isEmpty(bean.banner_list)) {
                with(ViewVisibilityUtils) { mRflBanner.setVisibility(true) }
            } else {
                with(ViewVisibilityUtils) { mRflBanner.setVisibility(false) }
                bean.banner_list?.let { setupBanner(it) }
            }
        }
        if (this::mLlGamePic.isInitialized) {
            with(ViewVisibilityUtils) { mLlGamePic.setVisibility(ObjectUtils.isEmpty(bean.product_info_imgs)) }
        }
        if (this::mPictureAdapter.isInitialized) {
            mPictureAdapter.setNewData(bean.product_info_imgs)
        }
        // The line limit is lifted first so the real line count can be measured. On the first
        // layout the listener removes itself, hides the expand link for 4 lines or fewer, and
        // clamps to 4 otherwise. For example, 7 lines are cut to 4 and the link is shown.
        if (this::mTvDesc.isInitialized) {
            mTvDesc.setMaxLines(Int.MAX_VALUE)
            mTvDesc.text = bean.desc
            mTvDesc.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mTvDesc.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                    ViewUtils2.setGone(mTvDesc.lineCount <= 4, mTvExpandAll)
                    if (mTvDesc.lineCount > 4) {
                        mTvDesc.setMaxLines(4)
                    }
                }
            })
        }
        if (this::mLlAnnouncement.isInitialized) {
            // An announcement counts as empty when it or its content is missing. Its scrolling
            // text is then cleared.
            val announcement =
                ObjectUtils.isEmpty(bean.announcement) || ObjectUtils.isEmpty(
                    bean.announcement!!.getContent()
                )
            if (announcement) {
                mTvAnnouncement.setText("")
                with(ViewVisibilityUtils) { mLlAnnouncement.setVisibility(true) }
            } else {
                with(ViewVisibilityUtils) { mLlAnnouncement.setVisibility(false) }
                // Subhead and content are joined with no separator into the single scrolling line.
                mTvAnnouncement.setText(bean.announcement!!.getSubhead() + bean.announcement!!.getContent())
            }
        }
        refreshOrderButton()
    }

    /**
     * Prefers the server bean, falls back to homeGameBean, and keeps the previous values when both
     * are null. Only when isOrder is 1 does it swap the connect layout for the reservation button.
     * Otherwise no view changes.
     */
    fun refreshOrderButton() {
        if (serviceInfoBean != null) {
            isOrder = serviceInfoBean?.is_order ?: 0
            userOrder = serviceInfoBean?.user_order ?: 0
            defaultOrder = serviceInfoBean?.default_order ?: 0
            productInfoId = serviceInfoBean?.id
        } else if (homeGameBean != null) {
            isOrder = homeGameBean?.is_order() ?: 0
            userOrder = homeGameBean?.user_order ?: 0
            defaultOrder = homeGameBean?.default_order ?: 0
            productInfoId = homeGameBean?.product_info_id
        }
        if (isOrder == 1) {
            var btnText: String
            if (userOrder == 1) {
                // The reserved background is set only here. Nothing in this method restores the
                // default one.
                tvDetailOrder.setBackgroundResource(R.drawable.shape_detail_ordered)
                btnText = "已预约"
            } else {
                btnText = "立即预约"
            }
            // The reservation count follows two tabs, in the format StringUtils.formatCount
            // returns.
            btnText = btnText + "\t\t(已预约" + StringUtils.formatCount(defaultOrder) + "人)"
            tvDetailOrder.setVisibility(View.VISIBLE)
            mConnectLayout.setVisibility(View.GONE)
            tvDetailOrder.setText(buildOrderSpan(btnText, userOrder))
        }
    }

    /**
     * Splits the text at index 4. The first part is white for type 0 and 80% white otherwise, and
     * the rest is always 80% white at 0.75 size. The text must have at least 4 characters, and
     * refreshOrderButton's always do because of the appended count.
     */
    fun buildOrderSpan(btnText: String, type: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(btnText)
        if (type == 0) {
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.white)),
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.white_80)),
                4,
                btnText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.white_80)),
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(getResources().getColor(R.color.white_80)),
                4,
                btnText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        builder.setSpan(
            RelativeSizeSpan(0.75f), 4, btnText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Only asks the presenter to hide its progress indicator, and does nothing while presenter is
     * null.
     */
    fun refreshServiceState() {
        GSLog.info("网络请求 refreshServiceState")
        if (null == presenter) {
            return
        }
        presenter.hideProgress()
    }

    /**
     * The assistant shows only while the server is running and isAccountHelper is "1".
     * accountAssistantOn is reset to false first and set true only when an account is shown as
     * chosen. The settings margin is px30 while running and px50 otherwise.
     */
    fun refreshAccountAssistant() {
        if (ObjectUtils.isEmpty(activity)) {
            return
        }
        val isCloudGame = serverRunning && "1" == isAccountHelper
        mFltAccountAssistant.setVisibility(if (isCloudGame) View.VISIBLE else View.GONE)
        val params = mTvConsituency.getLayoutParams() as LinearLayout.LayoutParams
        val rightMargin =
            if (serverRunning) resources.getDimensionPixelOffset(R.dimen.px30) else resources.getDimensionPixelOffset(
                R.dimen.px50
            )
        params.rightMargin = rightMargin
        mTvConsituency.setLayoutParams(params)
        accountAssistantOn = false
        if (!isCloudGame) {
            return
        }
        val accountInfoList = AccountAssistantUtil.getAccountList(appContext)
        // No saved accounts under status "1" shows the add icon and tip, unselected.
        if ((accountInfoList == null || accountInfoList.size == 0) && "1" == officeHelperStatus
        ) {
            mTvAccountAssistantTip.text = getString(R.string.account_assistant_title)
            ImageLoader.loadResource(mFragment, mImgAccountAssistantIcon, R.mipmap.serviceinfo_account_assistant_add)
            mImgAccountAssistantIcon.setBackgroundColor(
                getResources().getColor(R.color.transparent)
            )
            mFltAccountAssistant.setSelected(false)
        } else {
            var accountInfo = AccountAssistantUtil.getAccount(appContext, mCurProductCode)
            GSLog.info("account info111 = " + if (accountInfo == null) null else JsonUtils.toJson(accountInfo))
            // A saved account that no longer fits this game or mode is deleted, so the prompt
            // below is shown instead.
            if (shouldReplaceAccount(accountInfo)) {
                AccountAssistantUtil.removeAccount(appContext, mCurProductCode)
                accountInfo = null
            }
            // With no account and no rental on known game info, the select icon and tip are shown,
            // unselected.
            if (null == accountInfo && (gameAccountInfo == null || !rental)) {
                mTvAccountAssistantTip.text = getString(R.string.account_assistant_title)
                ImageLoader.loadResource(
                    mFragment,
                    mImgAccountAssistantIcon,
                    R.mipmap.serviceinfo_account_assistant_select
                )
                mImgAccountAssistantIcon.setBackgroundColor(
                    getResources().getColor(R.color.transparent)
                )
                mFltAccountAssistant.setSelected(false)
            } else {
                // Rental on known game info, or an official saved account, shows the official
                // icon. Otherwise the saved account's own icon is loaded.
                if (gameAccountInfo != null && rental || accountInfo!!.isOffical) {
                    ImageLoader.loadResource(
                        mFragment,
                        mImgAccountAssistantIcon,
                        R.mipmap.account_assistant_offical
                    )
                    mTvAccountAssistantTip.text = getString(R.string.account_assistant_offical)
                } else {
                    ImageLoader.loadImage(mFragment, mImgAccountAssistantIcon, accountInfo.imgicon)
                    mTvAccountAssistantTip.text = getString(R.string.account_assistant_start_tip)
                }
                mImgAccountAssistantIcon.background =
                    getResources().getDrawable(R.mipmap.account_assistant_sel_bg)
                mFltAccountAssistant.setSelected(true)
                accountAssistantOn = true
            }
        }
    }

    /**
     * Decides whether a saved account is stale. Null never is. An official account is stale under
     * status "1". Mode -1 rejects official accounts, and mode 0 rejects official accounts and
     * gcode mismatches. Modes 1, 2, 8, 4, 5 and any other mode reject a gcode mismatch once game
     * info exists. Modes 2/8, 4 and 5 each keep one listed gcode. For example, with mode 1, game
     * gcode 10 and saved gcode 12, the account is stale.
     */
    private fun shouldReplaceAccount(accountInfo: GameAccountInfo?): Boolean {
        if (accountInfo == null) {
            return false
        }
        if (("1" == officeHelperStatus) && accountInfo.isOffical()) {
            return true
        }
        when (startMode) {
            -1 -> {
                return accountInfo.isOffical()
            }
            0 -> return if (accountInfo.isOffical()) {
                true
            } else if (gameAccountInfo == null) {
                false
            } else gameAccountInfo!!.getGcode() != accountInfo.getGcode()
            1 -> {
                return if (gameAccountInfo == null) {
                    false
                } else gameAccountInfo!!.getGcode() != accountInfo.getGcode()
            }
            2, 8 -> {
                return if (gameAccountInfo == null) {
                    false
                } else gameAccountInfo!!.getGcode() != accountInfo.getGcode() && accountInfo.getGcode() != 7297
            }
            4 -> {
                return if (gameAccountInfo == null) {
                    false
                } else gameAccountInfo!!.getGcode() != accountInfo.getGcode() && accountInfo.getGcode() != 8716
            }
            5 -> {
                return if (gameAccountInfo == null) {
                    false
                } else gameAccountInfo!!.getGcode() != accountInfo.getGcode() && accountInfo.getGcode() != 4155
            }
        }
        return if (gameAccountInfo == null) false else gameAccountInfo!!.getGcode() != accountInfo.getGcode()
    }

    override fun showAnnouncement(url: String) {
        // The URL is resolved first, and the web view opens with whatever string the callback
        // receives.
        LinkHelper.getInstance().resolve(object : SimpleCallback1<String> {
            override fun callback(s: String?) {
                WebViewActivity.openWebViewByType(appContext, "", s)
            }
        }, url)
    }

    /**
     * For every game type except GAME_TYPE_DALONG_CLOUD, forces the game-start label and hides the
     * settings/test entry and reset. It does nothing before serviceInfoBean or an activity exists,
     * and uses the synthetic view references, which may be null.
     */
    private fun refreshConnectButtons() {
        if (serviceInfoBean == null
            || serviceInfoBean!!.game_type == TcgSdkUtils.GAME_TYPE_DALONG_CLOUD
        ) {
            return
        }
        if (activity == null) {
            return
        }
        if (serviceInfoAct_connect != null) {
            val connectTv = serviceInfoAct_connect
            connectTv?.text = getString(R.string.service_start_game)
        }
        if (tv_consituency != null) {
            val tvConsituency = tv_consituency
            tvConsituency?.visibility = View.GONE
        }
        if (serviceInfoAct_reset != null) {
            val reset = serviceInfoAct_reset
            reset?.visibility = View.GONE
        }
    }

    /**
     * true is written under the product's key and false removes the key, so a missing key reads
     * back as false in initViewAndData.
     */
    private fun updateRental(isRental: Boolean) {
        rental = isRental
        if (isRental) {
            SPUtils.putValue("key_rental_number$mCurProductCode", rental)
        } else {
            SPUtils.remove(appContext, "key_rental_number$mCurProductCode")
        }
    }

    fun dismissVoiceWindow() {
        // Stops exposure reporting for the recommendations list.
        if (exposureHelper != null) {
            exposureHelper!!.setEnabled(false)
        }
    }

    override fun fillBannerItem(
        banner: BGABanner?, itemView: View?, model: BannerBean?,
        position: Int
    ) {
        // Each banner page has its padding removed, its corners squared, and its image stretched
        // to fill with FIT_XY.
        itemView?.setPadding(0, 0, 0, 0)
        val ivBanner = itemView?.findViewById<ImageView>(R.id.iv_banner)
        val rfl_layout =
            itemView?.findViewById<RoundAngleFrameLayout>(R.id.raf_layout)
        if (rfl_layout != null) {
            rfl_layout.setRadius(0)
        }
        ImageLoader.load(
            context,
            model?.getBanner_image(),
            ivBanner
        )
        ivBanner?.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // A popup left open would outlive the visible page, so it is closed on pause.
        if (null != accountAssistantPopup) {
            if (accountAssistantPopup!!.isShowing()) {
                accountAssistantPopup!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each preference flag is acted on once and then reset. A pending recharge turns
        // auto-connect off, and a recharge from the queue dialog disconnects. skip_number is
        // cleared on every resume, and the queue statistics are updated.
        refreshServiceState()
        if (SPUtils.get("GO_RECHARGE", false) as Boolean) {
            presenter.setAutoConnect(false)
            SPUtils.putValue("GO_RECHARGE", false)
        }
        if (SPUtils.get("is_queue_dialog_vip_recharge", false) as Boolean) {
            presenter.disconnect()
            SPUtils.putValue("is_queue_dialog_vip_recharge", false)
        }
        SPUtils.putValue("skip_number", false)
        QueueManager.getInstance().updateStatistics()
    }

    companion object {
        private const val PRODUCT_CODE_KEY =
            "product_code"
        private var detailBeanKey = "detailBeanNext"

        /**
         * Builds the fragment with the product code and an optional home bean. initViewAndData
         * reads both back from the arguments under these keys.
         */
        fun newInstance(
            productCode: String?, homeGameBean: HomeGameBean?
        ): ServiceInfoFragmentNew {
            val it = ServiceInfoFragmentNew()
            val bundle = Bundle()
            bundle.putString(PRODUCT_CODE_KEY, productCode)
            bundle.putParcelable(detailBeanKey, homeGameBean)
            it.setArguments(bundle)
            return it
        }
    }
}
