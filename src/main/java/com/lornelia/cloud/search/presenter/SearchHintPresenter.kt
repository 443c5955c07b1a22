/*
 * Requests search hints for a keyword from the gateway API with the current channel id, and passes
 * the view each hint's nick_name. The subscription goes through the base presenter's
 * addHttpSubscribe. A response flagged as failed leaves the view untouched.
 */
package com.lornelia.cloud.search.presenter

import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.SearchHintBean
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.search.contract.SearchHintContract
import com.lornelia.cloud.util.PartnerUtil

class SearchHintPresenter: BasePresenter<SearchHintContract.View2>(), SearchHintContract.Presenter {

    override fun loadSearchHints(keyword: String) {
        addHttpSubscribe(gatewayApi.getSearchHintList(keyword, PartnerUtil.getChannelId()),
                object: BaseRequestObserver<ApiResponse2<ListBean<SearchHintBean>>>() {
                    override fun onNext(response: ApiResponse2<ListBean<SearchHintBean>>) {

                        // Returns without touching the view when the request failed. Result is
                        // read only otherwise.
                        if (response.isFailed) return

                        // Reads result, whereas the other presenters here read data. The !!
                        // assumes that a response not flagged as failed always carries a result.
                        val bean = response.result!!
                        // A null list reaches the view as null rather than as an empty list.
                        mView.showSearchHints(bean.list?.map { it.nick_name })
                    }
                })
    }
}
