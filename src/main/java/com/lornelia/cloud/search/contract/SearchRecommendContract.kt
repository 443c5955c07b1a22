/*
 * Pairs the argument-free request for search recommendations with the view callback that receives
 * them as a non-null list.
 */
package com.lornelia.cloud.search.contract

import com.lornelia.cloud.bean.SearchRecommendBean
import com.lornelia.cloud.mvp.view.BaseView

interface SearchRecommendContract {

    interface Presenter {

        /** 加载搜索推荐  */
        fun loadSearchRecommendations()
    }

    interface View2 : BaseView {

        /** 显示搜索推荐  */
        fun showSearchRecommendations(recommendations: List<SearchRecommendBean>)
    }
}
