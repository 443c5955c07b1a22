/*
 * Defines two request and callback pairs for the results screen. One searches by name and partner
 * id, and its results may arrive as null. The other asks for suggested products by entry type,
 * channel and product code, and hands the view a nullable bean.
 */
package com.lornelia.cloud.search.contract

import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SearchResultBean
import com.lornelia.cloud.mvp.view.BaseView

interface SearchResultContract {

    interface Presenter {
        /**
         * 加载搜索结果
         */
        fun loadSearchResults(name: String, partnerId: String)

        /**
         * 加载可能会喜欢的游戏
         *
         * @param entry_type   入口类型
         * @param channel      渠道号
         * @param product_code 产品编号
         */
        fun loadMaybeLikeProducts(entry_type: String, channel: String, product_code: String)
    }

    interface View2 : BaseView {
        /**
         * 显示搜索结果
         */
        fun showSearchResults(results: List<SearchResultBean>?)
        /**
         * 显示可能会喜欢的游戏
         */
        fun showMaybeLikeProducts(likeBeans: MaybeLikeProductBean?)
    }
}
