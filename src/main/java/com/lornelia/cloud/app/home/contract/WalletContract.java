/*
 * Pairs a wallet presenter whose only method is initRequest with a view that shows wallet info and
 * crystal data, each as one model.
 */
package com.lornelia.cloud.app.home.contract;

import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lanvivia.voicemodel.model.CrystalModel;

public interface WalletContract {
    interface WalletPresenter {
        void initRequest();
    }

    interface WalletView  extends BaseView {
        void showWalletInfo(WalletInfoBean walletInfoBean);
        void showCrystal(CrystalModel crystalModel);
    }

}
