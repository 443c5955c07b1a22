/*
 * Shows one game tab as a six-column grid of sections, with an optional banner header, and reports
 * which items scroll into view. newInstance stores id, index and game_cate in the arguments;
 * initViewAndData reads them back, builds the exposure tracker and starts loading, and the view
 * callbacks showBanners and showSections fill the list. Once banners arrive, adapter positions are
 * one ahead of data positions, and hasHeader records this. Exposure reports count only while index
 * equals selectedIndex. onResume, HomeRefreshEvent and showSections keep selectedIndex in step
 * across the tab pages. A TabSelectEvent whose index matches reloads the page.
 */
package com.lornelia.cloud.app.home.gametab.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.adapter.HomeModuleAdapter
import com.lornelia.cloud.app.home.event.HomeRefreshEvent
import com.lornelia.cloud.app.home.game.contract.SectionContract
import com.lornelia.cloud.app.home.game.adapter.HomeSectionAdapter
import com.lornelia.cloud.app.home.game.presenter.SectionPresenterImpl
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.model.TabSelectEvent
import com.lornelia.cloud.log.LogUtils2
import com.lornelia.cloud.extensions.ViewResUtils
import com.lornelia.cloud.util.ClickRouter
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.SPUtils
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout
import com.lornelia.cloud.wiget.view.banner.BGABanner
import com.lanvivia.voicemodel.exposure.EntertainCacheUtil
import com.lanvivia.voicemodel.exposure.ExposureListener
import com.lanvivia.voicemodel.exposure.StatManager
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameListFragment : RootFragment<SectionPresenterImpl>(), SectionContract.SectionView, BGABanner.Adapter<View, BannerBean> {
    private var gameId = 0
    /**
     * This page's slot among the tabs, compared with selectedIndex and with TabSelectEvent.index.
     */
    private var index = 0
    private var exposureTracker: EntertainCacheUtil? = null
    /**
     * Starts at 0, so the page with index 0 counts as selected before any event arrives.
     */
    private var selectedIndex = 0
    private var gameCate: String? = null
    /**
     * Becomes true in initHeadView and never goes back to false; once set, data index = adapter
     * position - 1.
     */
    private var hasHeader = false
    /**
     * Copy of the last non-empty banner list, serialised when the header (position 0) becomes
     * visible.
     */
    private var banners: MutableList<BannerBean> = mutableListOf()

    lateinit var mHeadViewHolder: HeadViewHolder

    private lateinit var mAdapter: HomeModuleAdapter


    /**
     * Data positions of the section headers plus the adapter's last position; handed to
     * exposureTracker.
     */
    var headerPositions= mutableListOf<Int>()


    private fun createNoMoreFooter(): View {
        val textView = TextView(mContext)
        textView.textSize = 12f
        textView.setTextColor(this.resources.getColor(R.color.cl_c4c4c4))
        textView.text = ViewResUtils.getStringById(R.string.no_more_data)
        textView.gravity = Gravity.CENTER
        textView.setPadding(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(50f))
        return textView
    }

    /**
     * Needs mAdapter, so it must run after initRecyclerView. Each showBanners call inflates and
     * binds a new header, and the !! assumes the layout holds both bound views.
     */
    private fun initHeadView() {
        hasHeader = true
        mHeadViewHolder = HeadViewHolder(mContext)
        val headView = LayoutInflater.from(mContext).inflate(mHeadViewHolder.layoutId, null)
        mAdapter.setHeaderView(headView);
        ButterKnife.bind(mHeadViewHolder, headView);
        mHeadViewHolder.mBanner!!.setDelegate { _, _, model, _ ->
            ClickRouter.handleBannerClick(requireActivity(), model as BannerBean, "2", "find_banner")
        }
        mHeadViewHolder.mBanner!!.setAdapter(this)
    }
    override fun initRecyclerView() {
        mAdapter= HomeModuleAdapter()
        recyclerView.layoutManager= GridLayoutManager(mContext,6)
        // With no item animator, setNewData changes are not animated.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setFooterView(createNoMoreFooter())
    }

    override fun loadData() {
        (presenter).loadSections(gameId, index)
        LogUtils2.log("游戏库: $gameId,index${this.index}")
    }

    override fun initEvent() {
        // If exposureTracker is still null, no exposure listener is attached.
        exposureTracker?.bindRecyclerView(recyclerView, object : ExposureListener {
            override fun onItemViewVisible(position: Int, tag: String?, isFirst: Boolean, isLast: Boolean) {
                // Hidden tab pages stay silent, so only the selected page reports.
                if (index != selectedIndex) {
                    return
                }
                if (hasHeader) {
                    if (position == 0) {
                        StatManager.getInstance().track(11,
                                GsonHelper.getGson().toJson(banners), "推荐banner", "推荐banner")
                        return
                    }
                    // the banner header occupies adapter position 0
                    val sectionBean = mAdapter.data[position - 1] as SectionBean<HomeSectionBean>
                    if (sectionBean.isHeader) {
                        return
                    }
                    val data = sectionBean.t
                    StatManager.getInstance().track(12,
                            GsonHelper.getGson().toJson(data), data.id.toString(), data.module_name)
                    return
                }
                // Without a banner header, adapter position equals data index; section headers
                // report nothing.
                var sectionBean = mAdapter.data[position] as SectionBean<HomeSectionBean>
                if (sectionBean.isHeader) return
                var type = sectionBean.t.type
                when (type) {
                    11, 18 -> {
                        val data = sectionBean.t
                        data.let { it ->
                            StatManager.getInstance().track(12,
                                    GsonHelper.getGson().toJson(sectionBean.t), sectionBean.t.id.toString(), sectionBean.t.module_name)
                        }
                    }
                    // For these item types, becoming visible refreshes the matching adapter module
                    // instead of sending a stat.
                    15 -> {
                        (mAdapter as HomeModuleAdapter).gameModule.refresh()
                    }
                    17 -> {
                        (mAdapter as HomeModuleAdapter).recommendModule.refresh()
                    }
                    else -> {
                    }
                }
            }
        })
        presenter.addRxBusSubscribe(TabSelectEvent::class.java, object : Consumer<TabSelectEvent> {
            override fun accept(event: TabSelectEvent) {
                // Other pages ignore the event, so only the matching page reloads.
                if (index == event.index) {
                    loadData()
                }
            }
        })

        (mAdapter as HomeModuleAdapter).setGameClickListener{ bean, tag :String ->
            ClickRouter.handleProductClick(requireActivity(),bean,tag)
            StatisticsUtils.trackGameClick(bean.product_name,"76",tag,gameCate,bean.product_code)
        }
        smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
                // Lets the pull indicator close after a 5000 ms delay.
                smartRefreshLayout.finishRefresh(5000)
            }
        })
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_game_list
    }

    override fun initViewAndData() {
        // The !! only fails when arguments is null. getInt returns 0 for a missing key, but a
        // missing game_cate makes the third !! throw.
        gameId = arguments?.getInt("id")!!
        index = arguments?.getInt("index")!!
        gameCate = arguments?.getString("game_cate")!!
        // Falls back to 0 when no tab height is stored.
        val tabHeight: Int = SPUtils.get("GAME_TAB_HEIGHT", 0) as Int
        exposureTracker = EntertainCacheUtil(gameCate, tabHeight)
        // Paired with unregister in onDestroy, not onDestroyView, so events can arrive while the
        // list view is gone; hence the safe call on recyclerView in the handler.
        EventBus.getDefault().register(this)
        // The list is set up (initRecyclerView): its sections load now.
        initRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils2.log("游戏库: ")
    }

    override fun onResume() {
        super.onResume()
        // Queued on the list's message queue, so it runs after the pending layout. If the view is
        // gone, nothing is queued.
        recyclerView?.post {
            selectedIndex = index
            exposureTracker?.enabled = true
        }
    }

    /**
     * Activity.isDestroyed needs API 17.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun showBanners(banners: List<BannerBean>) {
        // An empty list or a finished activity leaves the list without a header, and hasHeader
        // stays false.
        if (ListUtils.isEmpty(banners) || requireActivity().isDestroyed) {
            return
        }
        initHeadView()
        this.banners.clear()
        this.banners.addAll(banners)
        // Banner height is 3/8 of the width left after the px62 offset; for example, with a 1080
        // px screen and a 62 px offset, (1080 - 62) * 3 / 8 = 381.75, which becomes 381.
        mHeadViewHolder.mRflBanner!!.layoutParams.height = ((ScreenUtil.getScreenW().toFloat() - ViewResUtils.getPixelOffset(R.dimen.px62)) * 3 / 8).toInt()
        mHeadViewHolder.mBanner!!.setData(banners, null)
        // A single banner does not auto-play.
        mHeadViewHolder.mBanner!!.setAutoPlayAble(banners.size > 1)
        recyclerView.scrollToPosition(0)
    }



    /**
     * The adapter is filled on every page, but header positions and the refresh event are produced
     * only on the selected page.
     */
    override fun showSections(data: List<SectionBean<HomeSectionBean>>) {
        mAdapter.setNewData(data)
        if (index != selectedIndex) return
        headerPositions.clear()
        data.forEach{
                if (it.isHeader){
                    // indexOf returns the first element equal to the header. Example: headers at
                    // data 0 and 4 in a list whose last adapter position is 11 give [0, 4, 11].
                    // With a banner header, the existing removal then leaves [4, 11].
                    headerPositions.add(data.indexOf(it))
                }
        }
        headerPositions.add(mAdapter.itemCount-1)
        // removes the entry whose value is 0, not the first entry
        if (hasHeader) headerPositions.remove(0)
        exposureTracker?.headerPositions = headerPositions
        // Every registered GameListFragment handles this event and re-enables its own tracking,
        // because 66 maps to each page's own index.
        EventBus.getDefault().post(HomeRefreshEvent(66))
    }

    /**
     * Delivered on the main thread, then posted again to the list so it runs after the pending
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameListEvent(event: HomeRefreshEvent) {
        recyclerView?.post {
            selectedIndex = event.index
            // 99 and 66 select this page's own index
            if (selectedIndex == 99 || selectedIndex == 66) {
                selectedIndex = index
            }
            if (selectedIndex == index) {
                exposureTracker?.enabled = true
            }
        }
    }

    /**
     * Fields stay null until ButterKnife.bind runs in initHeadView.
     */
    inner class HeadViewHolder(val mContext: Context) {
        @JvmField
        @BindView(R.id.rfl_banner)
         var mRflBanner: RoundAngleFrameLayout? = null


        @JvmField
        @BindView(com.thyy.az.R.id.banner_head)
        var mBanner: BGABanner? = null


        val layoutId = R.layout.head_fragment_game_list


    }



    /**
     * Called by the banner for each page. The safe calls make a null view or bean a no-op, and
     * each page's padding and corner radius are reset to zero.
     */
    override fun fillBannerItem(banner: BGABanner?, view: View?, bean: BannerBean?, position: Int) {
        view?.setPadding(0,0,0,0)
        val ivBackground = view?.findViewById<ImageView?>(R.id.iv_banner)
        val raf = view?.findViewById<RoundAngleFrameLayout?>(R.id.raf_layout)
        raf?.setRadius(0)
        ImageLoader.load(context, bean?.banner_image, ivBackground)
        ivBackground?.scaleType= ImageView.ScaleType.FIT_XY
    }


    companion object {
        /**
         * These keys must match those read in initViewAndData, or initialisation throws.
         */
        fun newInstance(id: Int, index: Int, gameCate: String): GameListFragment {
            val fragment = GameListFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putInt("index", index)
            bundle.putString("game_cate", gameCate)
            fragment.arguments = bundle
            return fragment
        }
    }
}
