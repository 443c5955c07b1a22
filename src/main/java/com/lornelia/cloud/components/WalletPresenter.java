/*
 * Presenter for WalletContract.View2 that requests wallet info from the gateway API through
 * BasePresenter's subscription helper and only logs the response. It never calls showWallet or
 * hideWallet, and release does nothing.
 */
package com.lornelia.cloud.components;

import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.net.response.ApiResponse2;

public class WalletPresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {


    @Override
    public void release() {

    }

    @Override
    public void loadWalletInfo() {
        // Catches and prints exceptions thrown while building or subscribing the request; failures
        // delivered later through the observer are not caught here.
        try {
            addHttpSubscribe(getGatewayApi().getWalletInfo(), new BaseRequestObserver<ApiResponse2<WalletInfoBean>>() {


                @Override
                public void onNext(ApiResponse2<WalletInfoBean> apiResponse2) {
                    LogUtils2.print(apiResponse2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
