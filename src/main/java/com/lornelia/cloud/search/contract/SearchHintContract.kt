/*
 * Pairs the presenter call that requests hints for a keyword with the view callback that receives
 * them, possibly as null.
 */
package com.lornelia.cloud.search.contract

import com.lornelia.cloud.mvp.view.BaseView

interface SearchHintContract {

    interface Presenter {

        /** 加载搜索提示  */
        fun loadSearchHints(keyword: String)
    }

    interface View2 : BaseView {

        /** 显示搜索提示  */
        fun showSearchHints(hints: List<String>?)
    }
}
