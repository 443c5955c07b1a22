/*
 * Fills the game tag view from a local cache first, then from two gateway requests filtered by
 * channel id. One request returns hot search keywords and supplies a single rotating search hint.
 * The other returns game type tags, which replace the shown tags and refresh the cache. Both
 * responses are ignored when their list is null or empty. index is the only state, and it persists
 * across calls so repeated loads step through the keywords.
 */
package com.lornelia.cloud.app.home.game.presenter

import com.lornelia.cloud.app.home.game.contract.GameTagContract
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.NetCacheUtils
import com.lornelia.cloud.util.PartnerUtil

class GameTagPresenterImpl:BasePresenter<GameTagContract.GameTagView>(),GameTagContract.GameTagPresenter {
    /**
     * Position of the next keyword to hand out; it wraps back to 0 once it passes the list end.
     */
    private var index = 0
    override fun initRequest(){
        // Cached tags appear before either request returns; fresh network tags then replace them.
        showCachedTags()
        loadHotSearch()
        loadGameTags()
    }

    override fun showCachedTags() {
        val tags = NetCacheUtils.getGameTab()
        if (tags != null) {
            if (ObjectUtils.isNotEmpty(tags)) {
                mView.showTags(tags)
            }
        }
    }

    private fun loadHotSearch(){
        addHttpSubscribe(gatewayApi.getHotSearch(PartnerUtil.getChannelId()),
                object : BaseRequestObserver<ApiResponse2<HotSearchBean>>() {
                    override fun onNext(response: ApiResponse2<HotSearchBean>) {
                        if (ObjectUtils.isNotEmpty(response.data?.names)) {
                            // The non-empty check guarantees nextKeyword never indexes into an
                            // empty list.
                            val hint:String = nextKeyword((response.data!! as HotSearchBean).names!!)
                            mView.showSearchHint(hint)
                        }

                    }
                })
    }

    private fun loadGameTags(){
        addHttpSubscribe(gatewayApi.getGameTypeTags(PartnerUtil.getChannelId(),"-1"),
                object : BaseRequestObserver<ApiResponse2<ListBean<GameTypeTagBean>>>() {
                    override fun onNext(response: ApiResponse2<ListBean<GameTypeTagBean>>) {
                        if (ObjectUtils.isNotEmpty(response.data?.list)) {
                            mView.showTags((response.data!! as ListBean<GameTypeTagBean>).list!!)
                            // Saved after display; the next showCachedTags call reads these tags
                            // back.
                            NetCacheUtils.saveGameTab((response.data!! as ListBean<GameTypeTagBean>).list!!)
                        }

                    }
                })
    }
    // cycles through the hot search keywords, one per call
    private fun nextKeyword(list:List<String>):String{
        // With three keywords and index 3, index resets to 0, list[0] is returned and index
        // becomes 1. A list that shrank since the last call resets the same way.
        if (index >= list.size) {
            index = 0
        }
        return list[index++]
    }
}
