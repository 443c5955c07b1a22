/*
 * Loads one page of game sections. It shows the cached sections for that page, then requests home
 * page modules and game banners for it. Module responses are turned into sections by
 * HomeSectionBuilder, shown, and cached under a key built from the page number, which
 * showCachedSections reads back. Banners are shown but never cached.
 */
package com.lornelia.cloud.app.home.game.presenter

import com.lornelia.cloud.app.home.game.contract.SectionContract
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.HomeSectionBuilder
import com.lornelia.cloud.util.NetCacheUtils
import com.lornelia.cloud.util.PartnerUtil

class SectionPresenterImpl : BasePresenter<SectionContract.SectionView>(), SectionContract.SectionPresenter {
    /**
     * Stores the last requested page, because showCachedSections takes no argument and builds its
     * cache key from this field.
     */
    private var page = 0
    override fun loadSections(page:Int,pageSize:Int){
        this.page = page
        showCachedSections()
        loadHomeModules(page)
        loadBanners(page)
    }

    override fun showCachedSections() {
        // For page 2 the key is "net_game_list2", the same key loadHomeModules writes.
        val sections = NetCacheUtils.getSectionList("net_game_list${page}")
        if (sections != null) {
            if (ObjectUtils.isNotEmpty(sections)) {
                mView.showSections(sections)
            }
        }
    }

    private fun loadHomeModules(page:Int){
        addHttpSubscribe(gatewayApi.getHomePageInfo(2,page,PartnerUtil.getChannelId()),object : BaseRequestObserver<ApiResponse2<HomeModuleList>>() {
            override fun onNext(response: ApiResponse2<HomeModuleList>) {
               // A null list goes straight to the builder. An empty result leaves both the shown
               // sections and the cache as they were.
               val sections = HomeSectionBuilder.buildSections(response.data?.list)
                if (sections.isNotEmpty()) {
                    mView.showSections(sections)
                    // cached under the page that was requested
                    NetCacheUtils.saveSectionList("net_game_list${page}",sections)
                }
            }

        })
    }

    private fun loadBanners(page: Int){
        addHttpSubscribe(gatewayApi.getGameBanner(5,1,PartnerUtil.getChannelId(),page),
                object : BaseRequestObserver<ApiResponse2<BannerList>>() {
                    override fun onNext(response: ApiResponse2<BannerList>) {
                        if (ObjectUtils.isNotEmpty(response.data?.list)) {
                            // The view is only updated when the list has entries, so an empty
                            // response keeps any banners already shown.
                            mView.showBanners(response.data?.list!!)
                        }

                    }
                })
    }
}
