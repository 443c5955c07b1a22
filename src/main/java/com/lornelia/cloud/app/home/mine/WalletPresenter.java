/*
 * Fetches the wallet page's data as two independent requests started together in initRequest:
 * wallet info from the gateway API and the crystal count from RequestUtils. Each result reaches
 * the view on its own. Nothing here orders the two responses, so the view must accept either one
 * first.
 */
package com.lornelia.cloud.app.home.mine;

import com.lornelia.cloud.app.home.contract.WalletContract;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.utils.RequestUtils;

public class WalletPresenter extends BasePresenter<WalletContract.WalletView> implements WalletContract.WalletPresenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getWalletInfo()
                , new BaseRequestObserver<ApiResponse2<WalletInfoBean>>() {
                    @Override
                    public void onNext(ApiResponse2<WalletInfoBean> response) {
                        mView.showWalletInfo(response.getResult());
                    }
                });

        // This request does not depend on the wallet info request above and starts without waiting
        // for it.
        addCommonSubscribe(RequestUtils.getCrystal()
                , new BaseRequestObserver<CrystalModel>() {
                    @Override
                    public void onNext(CrystalModel dataInfo) {
                        mView.showCrystal(dataInfo);
                    }
                });
    }
}
