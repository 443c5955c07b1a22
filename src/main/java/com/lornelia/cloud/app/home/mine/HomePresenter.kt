/*
 * Home screen presenter that sends gateway and business-center requests through the base
 * presenter's subscribe helpers and hands each result to the view. initRequest is the main entry:
 * once the home modules arrive, it starts the carousel, suspend banner, hot search and often-used
 * product requests, and the product response may then fetch the game live flag. Pop-up banners are
 * gated by SharedPrefs keys through ClickRouter.shouldShowBanner and by a same-day no-reminder
 * date. Per-instance fields carry state across calls: popupShown, aliasEnabled, rotateIndex and
 * the timer handle.
 */
package com.lornelia.cloud.app.home.mine

import android.graphics.Bitmap
import android.text.TextUtils
import com.dalong.matisse.util.DateUtils
import com.lornelia.cloud.app.home.contract.HomeContract
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.DailyCheckBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.HomePopAdBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.constants.AppSettings
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.common.ui.callback.ActionCallback
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.ClickRouter
import com.lornelia.cloud.util.EventBus
import com.lornelia.cloud.util.GameLiveUtils
import com.lornelia.cloud.util.HomeSectionBuilder
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.NetCacheUtils
import com.lornelia.cloud.util.NotificationSettings
import com.lornelia.cloud.util.PartnerUtil
import com.lornelia.cloud.util.SharedPrefs
import com.lornelia.cloud.util.addialog.bean.AdInfo
import com.lanvivia.voicemodel.model.GameLiveBean
import com.lanvivia.voicemodel.utils.RequestUtils
import com.lanvivia.voicemodel.utils.SocialBridge
import com.igexin.sdk.PushManager
import io.reactivex.disposables.Disposable
import java.util.Collections

class HomePresenter : BasePresenter<HomeContract.HomeView>(), HomeContract.HomePresenter {
    /**
     * Handle of the pending timer; loadProductCodes disposes it before starting another, so
     * repeated calls do not stack timers.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Position of the next hot word; it persists across loadHotSearch responses, so each response
     * shows the next word in turn.
     */
    private var rotateIndex = 0

    /**
     * Fetches the game live flag, shows it and also hands it to GameLiveUtils.
     */
    private fun loadGameLiveFlag() {
        addCommonSubscribe(RequestUtils.getGameLiveFlag(), object : BaseRequestObserver<GameLiveBean>() {
            override fun onNext(t: GameLiveBean) {
                mView.showGameLive(t)
                GameLiveUtils.INSTANCE().setGameLive(t)
            }
        })
    }

    private fun loadHotSearch() {
        addHttpSubscribe(getGatewayApi().getHotSearch(PartnerUtil.getChannelId()), object : BaseRequestObserver<ApiResponse2<HotSearchBean?>>() {
            override fun onNext(t: ApiResponse2<HotSearchBean?>) {
                // This check matters: with an empty list, rotateHotWord would reset the index to 0
                // and then index an empty list, which throws.
                if (ObjectUtils.isNotEmpty(t.getIncludeNull()?.names)) {
                    val names = t.getData()!!.names
                    mView.showNotice(rotateHotWord(names!!))
                }
            }
        })
    }

    /**
     * Returns the word at rotateIndex and advances the index, first resetting it to 0 when it is
     * past the end, which also covers a list that shrank between responses. Example with 3 words:
     * successive calls return indices 0, 1, 2, then 3 >= 3 resets to 0, so 0 again.
     */
    private fun rotateHotWord(hotWords: List<String>): String {
        if (rotateIndex >= hotWords.size) rotateIndex = 0
        return hotWords[rotateIndex++]
    }

    /**
     * Set once loadDailyCheck shows a non-empty banner list; after that, loadDailyCheck returns
     * before making any request.
     */
    private var popupShown: Boolean = false

    /**
     * True until startCountdown handles its first non-error response; it gates both the EventBus
     * post and the push alias binding.
     */
    private var aliasEnabled: Boolean = true

    /**
     * Requests the home pop ad and shows its first banner, then its second, each as its own
     * single-item list and only after that banner's bitmap has loaded. Each banner must pass
     * shouldShowBanner with the same three preference keys. The second banner is checked only
     * inside the first bitmap's callback, so it never shows unless the first one did.
     */
    override fun loadBanners() {
        addHttpSubscribe(getBusinessCenterApi().getHomePopAd(
            "2", PartnerUtil.getChannelId()),
            object : BaseRequestObserver<ApiResponse2<HomePopAdBean?>>() {
            override fun onNext(t: ApiResponse2<HomePopAdBean?>) {
                if (ObjectUtils.isEmpty(t.getData())) {
                    return
                }
                val homePopAdBean: HomePopAdBean? = t.getData()
                // A no-reminder date equal to today suppresses both pop ad banners for the rest of
                // the day.
                val prev = SharedPrefs.getValue("key_home_box_banner_no_reminder_time", "")
                if (DateUtils.isToday(prev)) {
                    return
                }
                if (ObjectUtils.isNotEmpty(homePopAdBean?.getFirst())) {
                    var firstBannerUrl : String ? = null
                    firstBannerUrl = homePopAdBean?.getFirst()?.getBanner_image()
                    if (ObjectUtils.isNotEmpty(firstBannerUrl)) {
                        val first = homePopAdBean?.getFirst()
                        if (first != null) {
                            if (ClickRouter.shouldShowBanner(
                                    first,
                                    "key_home_box_banner_showed_time",
                                    "key_home_box_banner_no_reminder_time",
                                    "key_home_box_banner_showed_count"
                                )) {
                                    val list: MutableList<BannerBean> = ArrayList()
                                    // ImageLoader receives mActivity as its context, so loading is
                                    // skipped when the activity is missing or already destroyed.
                                    if (mActivity != null && !mActivity.isDestroyed) {
                                        ImageLoader.loadBitmap(mActivity, t.getIncludeNull()!!.getFirst().getBanner_image(), null,
                                            object : ImageLoader.Callback {
                                                override fun onBitmapLoaded(bmp: Bitmap) {
                                                    // The view can go away while the bitmap loads, so it
                                                    // is checked again before it is used.
                                                    if (mView != null) {
                                                        val first = t.getIncludeNull()!!.getFirst()
                                                        list.add(first)
                                                        mView.showBanners(list)

                                                        if (ObjectUtils.isNotEmpty(t.getData()?.getSecond())) {
                                                            var secondBannerUrl: String? = null
                                                            secondBannerUrl = t.getData()?.getSecond()?.getBanner_image()
                                                            if (ObjectUtils.isNotEmpty(secondBannerUrl)) {
                                                                val second = t.getData()?.getSecond()
                                                                if (second !== null) {
                                                                    if (ClickRouter.shouldShowBanner(
                                                                            second,
                                                                            "key_home_box_banner_showed_time",
                                                                            "key_home_box_banner_no_reminder_time",
                                                                            "key_home_box_banner_showed_count"
                                                                        )
                                                                    ) {
                                                                        // A new list shadows the outer one, so showBanners
                                                                        // receives only the second banner, not both.
                                                                        val list: MutableList<BannerBean> = ArrayList()
                                                                        ImageLoader.loadBitmap(mActivity, t.getIncludeNull()!!.getSecond().getBanner_image(), null,
                                                                            object : ImageLoader.Callback {
                                                                                override fun onBitmapLoaded(bmp: Bitmap) {
                                                                                    val second = t.getIncludeNull()!!.getSecond()
                                                                                    list.add(second)
                                                                                    mView?.showBanners(list)
                                                                                }
                                                                            })
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            })
                                    }
                            }
                        }
                    }
                }
            }
        })
    }



    /**
     * Requests the dialog banners, keeps each one that passes shouldShowBanner, and shows the kept
     * ones together in one call. The whole batch is dropped on an empty response or when today's
     * no-reminder date is set.
     */
    override fun loadDailyCheck() {
        if (popupShown) {
            return
        }
        addHttpSubscribe(getGatewayApi().getHomeDialogBanner(
            PartnerUtil.getChannelId(),
            AppSettings.CouponConfig.getBannerParam()
        ), object : BaseRequestObserver<ApiResponse2<BannerList?>>() {
            override fun onNext(t: ApiResponse2<BannerList?>) {
                val list = t.getIncludeNull()
                if (ListUtils.isEmpty(list?.getList())) {
                    return
                }
                val prev = SharedPrefs.getValue("key_home_box_banner_no_reminder_time", "")
                if (DateUtils.isToday(prev)) {
                    return
                }
                val allList = t.getData()!!.getList()!!
                val filteredList = ArrayList<BannerBean>()
                // Each banner is judged on its own; for example, with three banners where only the
                // second passes, filteredList holds just that one.
                for (ad in allList) {
                    if (ClickRouter.shouldShowBanner(
                            ad,
                            "key_home_box_banner_showed_time",
                            "key_home_box_banner_no_reminder_time",
                            "key_home_box_banner_showed_count"
                        )
                    ) {
                        filteredList.add(ad)
                    }
                }
                var hintImgId = 0
                val adInfos = filteredList.map {
                    val adInfo = AdInfo(it.getBanner_name(), it.getJump_link(), it.getBanner_image())
                    adInfo.setActivityImgId(hintImgId++)
                    adInfo
                }.toMutableList()

                // popupShown is set only when something is actually shown, so an empty filter
                // result lets a later call try again.
                if (!filteredList.isEmpty()) {
                    popupShown = true
                    mView.showBanners(filteredList)

                }
            }
        })
    }


    /**
     * Requests order data for index and passes the payload to showOrder; a null payload makes the
     * !! unwrap throw inside onNext.
     */
    override fun loadModules(index: Int) {
        addHttpSubscribe(getGatewayApi().order(index),
            object : BaseRequestObserver<ApiResponse2<HomeOrderBean?>>() {
            override fun onNext(t: ApiResponse2<HomeOrderBean?>) {
                val homeOrderBean: HomeOrderBean = t.getData()!!
                mView.showOrder(homeOrderBean)
            }
        }, true)
    }

    /**
     * Forwards a module list straight to the view; null is ignored.
     */
    override fun onBannersLoaded(homeModuleBeans: List<HomeModuleBean>?) {
        if (homeModuleBeans != null) {
            mView.showModules(homeModuleBeans)
        }
    }

    fun getTimerDisposable() = timerDisposable

    /**
     * Unlike loadProductCodes, this replaces the handle without disposing the previous timer.
     */
    fun setTimerDisposable(disposable: Disposable?) {
        timerDisposable = disposable
    }

    /**
     * Disposes any pending timer, then starts a new one through the base presenter's timer helper
     * with millis and a callback that shows loading. Calling twice in quick succession leaves only
     * the second timer's handle live.
     */
    override fun loadProductCodes(millis: Long) {
        timerDisposable?.dispose()
        timerDisposable = timer(millis, object : ActionCallback {
            override fun callback() {
                mView.showLoading(true)
            }
        })
    }

    /**
     * Fetches the daily check list; a non-empty list is shown as the daily check, otherwise
     * control falls back to loadBanners for the pop ad.
     */
    override fun loadGameLive() {
        addHttpSubscribe(getBusinessCenterApi()
            .getDailyCheckList(), object : BaseRequestObserver<ApiResponse2<DailyCheckBean?>>() {
            override fun onNext(t: ApiResponse2<DailyCheckBean?>) {
                val dailyCheckBean: DailyCheckBean = t.getData()!!
                if (ObjectUtils.isNotEmpty(dailyCheckBean.getList())) {
                    mView.showDailyCheck(t.getData()!!)
                } else {
                    loadBanners()
                }
            }
        })
    }

    /**
     * Requests the suspend banner and shows only the first entry, gated by two preference keys,
     * shown time and close time, instead of the three used for pop-up banners.
     */
    override fun checkDailyState() {
        addHttpSubscribe(getGatewayApi().getHomeSuspendBanner(PartnerUtil.getChannelId())
            , object : BaseRequestObserver<ApiResponse2<BannerList?>>() {
            override fun onNext(t: ApiResponse2<BannerList?>) {
                if (ListUtils.isEmpty(t.getIncludeNull()?.getList())) {
                    return
                }
                val bannerBean = t.getData()!!.getList()!![0]
                if (ClickRouter.shouldShowBanner(
                        bannerBean,
                        "key_home_suspend_showed_time",
                        "key_home_suspend_close_time"
                    )
                ) {
                    mView.showBanner(bannerBean)
                }
            }
        })
    }

    /**
     * Shows the often-used products, replacing a missing list with an empty one so the view always
     * gets a list; the game live flag is requested afterwards only when SocialBridge allows live
     * info.
     */
    override fun loadOrders() {
        addHttpSubscribe(getGatewayApi().getOftenUsedProducts(""),
            object : BaseRequestObserver<ApiResponse2<ProductCodeBean?>>() {
            override fun onNext(t: ApiResponse2<ProductCodeBean?>) {

                val orderList = t.getIncludeNull()?.getList() ?: Collections.emptyList()
                mView.showProductCodes(orderList)
                if (SocialBridge.getInstance().isShowLiveInfo) {
                    loadGameLiveFlag()
                }
            }
        })
    }

    /**
     * Fetches the mine page info; each non-error response is cached through NetCacheUtils before
     * the one-time steps below.
     */
    override fun startCountdown() {
        addHttpSubscribe(
            getGatewayApi().getMinePageInfo("2", PartnerUtil.getChannelId())
            , object : BaseRequestObserver<ApiResponse2<MineInfoBean?>>() {
                override fun onNext(t: ApiResponse2<MineInfoBean?>) {
                    if (!t.isError()) {
                        NetCacheUtils.saveMineModule(t.getData())
                        // Only the first answer is posted: HomeTabFragmentNew runs its start-up
                        // prompts (youth mode, real name, daily check) on it, once per home screen.
                        if (aliasEnabled) {
                            EventBus.getInstance().post(t.getData())
                        }
                        // The alias is the user name, so binding needs a non-empty name; the push
                        // setting then decides between binding and unbinding.
                        if (aliasEnabled && !TextUtils.isEmpty(t.getData()!!.getUname())) {
                            if (NotificationSettings.isPushEnabled()) {
                                PushManager.getInstance().bindAlias(mActivity, t.getData()!!.getUname(), "2")
                            } else {
                                // 禁用 --> 解绑定，不接收通知
                                PushManager.getInstance().unBindAlias(mActivity, t.getData()!!.getUname(), true, "2")
                            }
                        }
                        // Cleared after the first non-error response even when no alias was bound,
                        // so later responses neither post nor bind; error responses leave it set.
                        aliasEnabled = false
                    }
                }
            })
    }

    /**
     * Fetches the home carousel banners, then caches and shows the list, passing it on even when
     * it is null.
     */
    override fun stopCountdown() {
        addHttpSubscribe(
            getGatewayApi().getHomeBanner(1, 1, PartnerUtil.getChannelId(),
                AppSettings.CouponConfig.getBannerParam())
            , object : BaseRequestObserver<ApiResponse2<BannerList?>>() {
                override fun onNext(t: ApiResponse2<BannerList?>) {
                    NetCacheUtils.saveHomeBanner(t.getIncludeNull()?.getList())
                    mView.showCarousel(t.getIncludeNull()?.getList())
                }
            })
    }

    /**
     * Loads the home page modules. Each response first starts the carousel, suspend banner, hot
     * search and often-used product requests, and only then removes empty modules, caches the
     * result and shows it.
     */
    override fun initRequest() {
        addHttpSubscribe(getGatewayApi().getHomePageInfo(1, 0, PartnerUtil.getChannelId()),
            object : BaseRequestObserver<ApiResponse2<HomeModuleList?>>() {
                override fun onNext(t: ApiResponse2<HomeModuleList?>) {
                    stopCountdown()
                    checkDailyState()
                    loadHotSearch()
                    loadOrders()
                    //删除空的模块
                    val data = (t.getIncludeNull()?.list as MutableList<HomeModuleBean>?) ?: return
                    val removeEmptyModules = HomeSectionBuilder.removeEmptyModules(data)
                    NetCacheUtils.saveHomeModule(removeEmptyModules)
                    // removeEmptyModules can yield null; nothing is shown then, though the null
                    // has already been passed to saveHomeModule.
                    if (removeEmptyModules != null && mView != null) {
                        mView.showModules(removeEmptyModules)
                    }
                }
            })

    }
}
