/*
 * MVP contract for the game tag screen. The presenter starts its requests and can replay cached
 * tags; the view shows a search hint and a tag list.
 */
package com.lornelia.cloud.app.home.game.contract

import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.mvp.view.BaseView

interface GameTagContract {
    interface GameTagPresenter{
        fun initRequest()
        fun showCachedTags()
    }

    interface GameTagView: BaseView {
        fun showSearchHint(hint:String)
        fun showTags(tags:List<GameTypeTagBean>)
    }
}
