package com.lornelia.cloud.app.home.rank.contract;

import com.lornelia.cloud.bean.GameRankBean;
import com.lornelia.cloud.mvp.view.BaseView;

import java.util.List;

/**
 * A game ranking list of the game library.
 */
public interface GameRankContract {
    interface Presenter {
        void requestRankList(String rankId);
    }

    interface View extends BaseView {
        void showGameList(List<GameRankBean.GameInfo> list);
    }
}
