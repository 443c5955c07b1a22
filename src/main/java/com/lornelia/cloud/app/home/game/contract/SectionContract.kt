/*
 * MVP contract for a paged game section list. The presenter loads a page and replays cached
 * sections; the view renders groups of HomeSectionBean and a banner list.
 */
package com.lornelia.cloud.app.home.game.contract

import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.mvp.view.BaseView

interface SectionContract {
    interface SectionPresenter{
        fun loadSections(page:Int, pageSize:Int)
        fun showCachedSections()
    }

    interface SectionView: BaseView {
        fun showSections(sections:List<SectionBean<HomeSectionBean>>)
        fun showBanners(banners:List<BannerBean>)
    }
}
