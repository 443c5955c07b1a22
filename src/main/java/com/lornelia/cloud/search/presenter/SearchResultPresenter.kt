/*
 * Runs the two requests of the search results screen. Results come from the gateway API through
 * addHttpSubscribe and are forwarded as they arrive, so a missing body reaches the view as null.
 * Suggested products come from the business-center API through RxUtil2.subscribe, using a
 * parameter map built on each call. They reach the view only when the response is not flagged as
 * failed and its data is present.
 */
package com.lornelia.cloud.search.presenter

import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.bean.SearchResultBean
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.search.contract.SearchResultContract
import com.lornelia.cloud.util.ApiManager
import com.lornelia.cloud.util.RxUtil2

class SearchResultPresenter : BasePresenter<SearchResultContract.View2>(), SearchResultContract.Presenter {

    override fun loadSearchResults(name: String, partnerId: String) {
        addHttpSubscribe(gatewayApi.getGameSearchResult(name, partnerId),
                object : BaseRequestObserver<ApiResponse2<ListBean<SearchResultBean>>>() {
                    override fun onNext(response: ApiResponse2<ListBean<SearchResultBean>>) {
                        val bean = response.data
                        // There is no isFailed check here, so a failed response with null data
                        // shows null results.
                        mView.showSearchResults(bean?.list)
                    }
                })
    }

    override fun loadMaybeLikeProducts(entry_type: String, channel: String, product_code: String) {
        // A new map on each call. platform_id is fixed at "2" and the other three values come
        // straight from the caller, so every request carries four entries.
        val paramMap = mutableMapOf<String,String>()
        paramMap["platform_id"] = "2"
        paramMap["entry_type"] = entry_type
        paramMap["channel"] = channel
        paramMap["product_code"] = product_code
        // Subscribed with RxUtil2.subscribe rather than the base presenter's addHttpSubscribe used
        // in loadSearchResults.
        RxUtil2.subscribe(ApiManager.getBusinessCenterApi().getMaybeLikeProducts(paramMap),
                object : BaseRequestObserver<ApiResponse2<MaybeLikeProductBean>>() {
                    override fun onNext(response: ApiResponse2<MaybeLikeProductBean>) {
                        // Returns when the request failed or data is null, so the view only ever
                        // receives non-null data.
                        if (response.isFailed || response.data == null) return
                        if (mView != null && mView != null) {
                            // Passes the whole bean. Splitting it into product rows is left to the
                            // view.
                            mView.showMaybeLikeProducts(response.data)
                        }
                    }
                })
    }
}
