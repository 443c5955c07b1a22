/*
 * Pairs a wallet presenter that loads wallet info and releases itself with a BaseView that can
 * show or hide the wallet.
 */
package com.lornelia.cloud.components;

import com.lornelia.cloud.mvp.view.BaseView;

public interface WalletContract {
    interface Presenter{
        void release();
        void loadWalletInfo();
    }
    interface View2 extends BaseView{
        void hideWallet();
        void showWallet();
    }
}
