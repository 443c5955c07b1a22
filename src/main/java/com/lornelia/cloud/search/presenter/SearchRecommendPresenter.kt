/*
 * Fetches search recommendations for the current channel through the gateway API and forwards the
 * list to the view. There is no isFailed check. The list is forwarded whenever both data and its
 * list are non-null, and otherwise nothing happens, so the view never receives null.
 */
package com.lornelia.cloud.search.presenter

import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.SearchRecommendBean
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.search.contract.SearchRecommendContract
import com.lornelia.cloud.util.PartnerUtil

class SearchRecommendPresenter : BasePresenter<SearchRecommendContract.View2>(), SearchRecommendContract.Presenter {

    override fun loadSearchRecommendations() {
        addHttpSubscribe(gatewayApi.getSearchRecommendList(PartnerUtil.getChannelId()),
                object : BaseRequestObserver<ApiResponse2<ListBean<SearchRecommendBean>>>() {
                    override fun onNext(response: ApiResponse2<ListBean<SearchRecommendBean>>) {
                        val bean = response.data
                        if (bean != null) {
                            val list = bean.list
                            // An empty but non-null list is still forwarded, so the view gets the
                            // chance to clear its rows.
                            if (list != null) {
                                mView.showSearchRecommendations(list)
                            }
                        }
                    }
                })
    }
}
